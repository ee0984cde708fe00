/*
 * Queries and soft-deletes locally stored conversations through DBFlow. Every query is scoped to
 * the current alias from UserManager, so each login only sees its own rows. Deleting only sets the
 * isDel flag. The list and search queries filter on isDel = 0, but the single lookup does not, so
 * it still finds deleted rows.
 */
package com.hg.housekeeper.data;

import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.Conversation_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class DBConversation {

    /**
     * 获取本地信息列表
     *
     * @return 信息列表
     */
    public static List<Conversation> getLocalConversations(boolean mIsMyDialoging) {
        // When the flag is true, only rows with mIsDialoging set are returned. Both branches sort
        // pinned rows first, then newest by time, both descending.
        if (mIsMyDialoging) {
            return SQLite.select().from(Conversation.class)
                    .where(Conversation_Table.alias.eq(UserManager.getInstance().getSimpleAlias()), Conversation_Table.isDel.eq(0),Conversation_Table.mIsDialoging.eq(true))
                    .orderBy(Conversation_Table.mIsTop, false)
                    .orderBy(Conversation_Table.mTime, false).queryList();
        }
        return SQLite.select().from(Conversation.class)
                .where(Conversation_Table.alias.eq(UserManager.getInstance().getSimpleAlias()), Conversation_Table.isDel.eq(0))
                .orderBy(Conversation_Table.mIsTop, false)
                .orderBy(Conversation_Table.mTime, false).queryList();
    }

    /**
     * 获取模糊搜索信息列表
     *
     * @return 信息列表
     */
    public static List<Conversation> getLocalLikeConversations(boolean mIsMyDialoging, String keyword) {
        // The keyword is wrapped in % wildcards for a substring match on allName. Unlike the plain
        // list, no ordering is applied here.
        if (mIsMyDialoging) {
            return SQLite.select().from(Conversation.class)
                    .where(Conversation_Table.alias.eq(UserManager.getInstance().getSimpleAlias()), Conversation_Table.isDel.eq(0),Conversation_Table.mIsDialoging.eq(true))
                    .and(Conversation_Table.allName.like("%" + keyword + "%")).queryList();
        }
        return SQLite.select().from(Conversation.class)
                .where(Conversation_Table.alias.eq(UserManager.getInstance().getSimpleAlias()), Conversation_Table.isDel.eq(0))
                .and(Conversation_Table.allName.like("%" + keyword + "%")).queryList();
    }

    /**
     * 获取单个对话
     *
     * @return 对话
     */
    public static Conversation getSingleConversations(Integer customerId, String openid) {
        // Select Query
        if(customerId>0) {
            // Reached when customerId is positive; it must be non-null because the comparison
            // unboxes it. Otherwise the openid branch below is used, and querySingle yields null
            // when nothing matches.
            return SQLite.select().from(Conversation.class)
                    .where(Conversation_Table.alias.eq(UserManager.getInstance().getSimpleAlias()), Conversation_Table.mCustomerId.eq(customerId)).querySingle();
        }
        return SQLite.select().from(Conversation.class)
                    .where(Conversation_Table.alias.eq(UserManager.getInstance().getSimpleAlias()), Conversation_Table.mOpenId.eq(openid)).querySingle();
    }

    /**
     * 删除对话列表
     *
     * @param customerId 客户ID
     */
    public static void deleteConversations(Integer customerId, String openid) {
        List<Conversation> conversations;
        // Makes the same ID-or-openid choice as the single lookup, but collects every matching
        // row.
        if(customerId>0){
            conversations = SQLite.select().from(Conversation.class)
                    .where(Conversation_Table.alias.eq(UserManager.getInstance().getSimpleAlias()), Conversation_Table.mCustomerId.eq(customerId)).queryList();
        }else {
            conversations = SQLite.select().from(Conversation.class)
                    .where(Conversation_Table.alias.eq(UserManager.getInstance().getSimpleAlias()), Conversation_Table.mOpenId.eq(openid)).queryList();
        }
        for (Conversation conversation : conversations){
            // Each row stays in the table with isDel = 1 and is written back one at a time, which
            // hides it from the list queries above.
            conversation.isDel = 1;
            conversation.update();
        }
    }
}
