// Stand-in for the app's servers: the news (recommend) tab's kinds, articles, banner and the article pages,
// seeded from recommend.json.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * News: the kinds of article, a kind's articles (all kinds for 0) by keyword, page by page, the
 * banner of the user's shop and the article pages under the recommend page host.
 */
public class RecommendCalls extends Area {

    static final String ARTICLE_PAGE = "http://reg.recommend.example/Salon/Recommend/RecommendShow.html";

    public static class Kind {
        public int id;
        public String name;
    }

    public static class Article {
        public int id;
        public int type;
        public String title;
        public String company;
        public String image;
        public String content;
    }

    public static class Banner {
        public int article;
        /** The shop it is shown to; empty for every shop. */
        public String shopId;
    }

    static class Seed {
        List<Kind> types = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Banner> banner = new ArrayList<>();
    }

    private Seed seed;

    RecommendCalls(ShopStore store) {
        super(store);
    }

    @Override
    synchronized void load() {
        seed = seed("recommend.json", Seed.class);
        for (Article article : seed.articles) {
            store.registerImage(article.image);
        }
    }

    @Override
    synchronized Object answer(Request r) {
        if ("reg.recommend.example".equals(r.host) && r.path.equals("/Salon/Recommend/RecommendShow.html")) {
            Article article = article(r.getInt("RecommendID", 0));
            return article == null ? CourseCalls.html("文章不存在", "")
                    : CourseCalls.html(article.title, "<p>" + article.company + "</p><p>" + article.content + "</p>");
        }
        switch (r.path) {
            case "/WebAPI/Recommend/GetRecommendType":
                signedIn(r);
                List<Map<String, Object>> kinds = new ArrayList<>();
                for (Kind kind : seed.types) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("ID", kind.id);
                    item.put("Name", kind.name);
                    kinds.add(item);
                }
                return ok(kinds);
            case "/WebAPI/Recommend/GetRecommendList":
                signedIn(r);
                return articles(r.origin, r.getInt("typeId", 0), r.get("keyword"), r.getInt("rows", 30), r.getInt("page", 1));
            case "/WebAPI/Recommend/GetAdvertising":
                String shopId = signedIn(r).shopId;
                List<Map<String, Object>> ads = new ArrayList<>();
                for (Banner banner : seed.banner) {
                    if (banner.shopId.isEmpty() || banner.shopId.equals(shopId)) {
                        Article article = article(banner.article);
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("ID", article.id);
                        item.put("AdvertisingImgUrl", r.origin + "/images/" + article.image);
                        item.put("ChainingPath", ARTICLE_PAGE + "?RecommendID=" + article.id);
                        ads.add(item);
                    }
                }
                return ads.isEmpty() ? fail(ShopCalls.NO_DATA, "暂无广告") : ok(ads);
            default:
                return null;
        }
    }

    /** One page of the kind's articles whose title holds the keyword, newest first; code 1000 past the last. */
    private Object articles(String origin, int type, String keyword, int rows, int page) {
        List<Map<String, Object>> matching = new ArrayList<>();
        for (int i = seed.articles.size() - 1; i >= 0; i--) {
            Article article = seed.articles.get(i);
            if ((type == 0 || article.type == type) && (keyword == null || article.title.contains(keyword.trim()))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("ID", article.id);
                item.put("Title", article.title);
                item.put("CompanyName", article.company);
                item.put("ImgUrl", origin + "/images/" + article.image);
                item.put("ChainingPath", ARTICLE_PAGE + "?RecommendID=" + article.id);
                matching.add(item);
            }
        }
        List<Map<String, Object>> list = PersonalCalls.slice(matching, rows, page);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("total", matching.size());
        return ShopServer.reply(list.isEmpty() ? ShopCalls.NO_DATA : ShopCalls.OK, list.isEmpty() ? "没有更多了" : "", data);
    }

    private Article article(int id) {
        for (Article article : seed.articles) {
            if (article.id == id) {
                return article;
            }
        }
        return null;
    }
}
