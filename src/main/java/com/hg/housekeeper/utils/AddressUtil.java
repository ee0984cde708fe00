/*
 * Builds a fixed table of 412 province-and-city string pairs and returns it as a new list on every
 * call. getAllCity creates an ArrayList, appends one AddressWheel per pair in a hard-coded order
 * and returns it. AddressWheel is a plain holder with two public string fields and no behaviour.
 * No static state is kept between calls, so no call order is required, and a caller may reorder or
 * edit its list without affecting later calls. Entries for one province sit next to each other, so
 * a caller can derive the province list and each province's cities in one ordered pass.
 */
package com.hg.housekeeper.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own. Its one static method and the nested holder type are both used
 * without creating an AddressUtil, though the class still has the default public constructor.
 */
public class AddressUtil {

    /**
     * Returns the table in insertion order: 34 distinct province strings and 412 entries in all.
     * Index 0 is the first 福建省 entry and index 411 is the last 海南省 entry. The method takes no
     * input, so it has no empty, null or failing-input case of its own. Its cost is allocating all
     * 412 holders again on every call.
     */
    public static List<AddressWheel> getAllCity() {
        // A new list per call keeps callers independent, so sorting, filtering or removing items
        // in one result never reaches another caller. The list starts at default capacity and
        // grows several times while the 412 entries are appended.
        List<AddressWheel> listData = new ArrayList<AddressWheel>();
        // Block order is the order callers see, and each province string occupies one unbroken
        // run. A new entry for an existing province must go inside that province's run. Otherwise
        // a pass that starts a new group whenever the province changes would split the province in
        // two. This block of 10 covers indices 0 to 9, so a caller that selects index 0 by default
        // gets 福建省 with 福州市.
        listData.add(new AddressWheel("福建省", "福州市"));
        listData.add(new AddressWheel("福建省", "龙岩市"));
        listData.add(new AddressWheel("福建省", "南平市"));
        listData.add(new AddressWheel("福建省", "宁德市"));
        listData.add(new AddressWheel("福建省", "莆田市"));
        listData.add(new AddressWheel("福建省", "泉州市"));
        listData.add(new AddressWheel("福建省", "三明市"));
        listData.add(new AddressWheel("福建省", "厦门市"));
        listData.add(new AddressWheel("福建省", "永安市"));
        listData.add(new AddressWheel("福建省", "漳州市"));
        // 23 entries for 山东省 at indices 10 to 32. Inserting or removing anything above this point
        // shifts every later index. Any caller that stores a position rather than the strings will
        // then point at a different pair.
        listData.add(new AddressWheel("山东省", "济南市"));
        listData.add(new AddressWheel("山东省", "滨州市"));
        listData.add(new AddressWheel("山东省", "德州市"));
        listData.add(new AddressWheel("山东省", "东营市"));
        listData.add(new AddressWheel("山东省", "肥城市"));
        listData.add(new AddressWheel("山东省", "海阳市"));
        listData.add(new AddressWheel("山东省", "菏泽市"));
        listData.add(new AddressWheel("山东省", "济宁市"));
        listData.add(new AddressWheel("山东省", "莱芜市"));
        listData.add(new AddressWheel("山东省", "莱阳市"));
        listData.add(new AddressWheel("山东省", "聊城市"));
        listData.add(new AddressWheel("山东省", "临沂市"));
        listData.add(new AddressWheel("山东省", "平度市"));
        listData.add(new AddressWheel("山东省", "青岛市"));
        listData.add(new AddressWheel("山东省", "青州市"));
        listData.add(new AddressWheel("山东省", "日照市"));
        listData.add(new AddressWheel("山东省", "泰安市"));
        listData.add(new AddressWheel("山东省", "威海市"));
        listData.add(new AddressWheel("山东省", "潍坊市"));
        listData.add(new AddressWheel("山东省", "烟台市"));
        listData.add(new AddressWheel("山东省", "枣庄市"));
        listData.add(new AddressWheel("山东省", "章丘市"));
        listData.add(new AddressWheel("山东省", "淄博市"));

        // 27 entries for 四川省 at indices 33 to 59, the largest block in the table. The running
        // total reaches 60 at the end of this block.
        listData.add(new AddressWheel("四川省", "成都市"));
        listData.add(new AddressWheel("四川省", "阿坝市"));
        listData.add(new AddressWheel("四川省", "巴中市"));
        listData.add(new AddressWheel("四川省", "崇州市"));
        listData.add(new AddressWheel("四川省", "达州市"));
        listData.add(new AddressWheel("四川省", "大邑市"));
        listData.add(new AddressWheel("四川省", "德阳市"));
        listData.add(new AddressWheel("四川省", "都江堰市"));
        listData.add(new AddressWheel("四川省", "峨眉山市"));
        listData.add(new AddressWheel("四川省", "甘孜市"));
        listData.add(new AddressWheel("四川省", "广安市"));
        listData.add(new AddressWheel("四川省", "广元市"));
        listData.add(new AddressWheel("四川省", "江油市"));
        listData.add(new AddressWheel("四川省", "金堂市"));
        listData.add(new AddressWheel("四川省", "乐山市"));
        listData.add(new AddressWheel("四川省", "泸州市"));
        listData.add(new AddressWheel("四川省", "眉山市"));
        listData.add(new AddressWheel("四川省", "绵阳市"));
        listData.add(new AddressWheel("四川省", "内江市"));
        listData.add(new AddressWheel("四川省", "南充市"));
        listData.add(new AddressWheel("四川省", "攀枝花市"));
        listData.add(new AddressWheel("四川省", "遂宁市"));
        listData.add(new AddressWheel("四川省", "西昌市"));
        listData.add(new AddressWheel("四川省", "雅安市"));
        listData.add(new AddressWheel("四川省", "宜宾市"));
        listData.add(new AddressWheel("四川省", "资阳市"));
        listData.add(new AddressWheel("四川省", "自贡市"));

        // 16 entries for 云南省 at indices 60 to 75.
        listData.add(new AddressWheel("云南省", "昆明市"));
        listData.add(new AddressWheel("云南省", "保山市"));
        listData.add(new AddressWheel("云南省", "楚雄市"));
        listData.add(new AddressWheel("云南省", "大理市"));
        listData.add(new AddressWheel("云南省", "德宏市"));
        listData.add(new AddressWheel("云南省", "迪庆市"));
        listData.add(new AddressWheel("云南省", "个旧市"));
        listData.add(new AddressWheel("云南省", "丽江市"));
        listData.add(new AddressWheel("云南省", "临沧市"));
        listData.add(new AddressWheel("云南省", "怒江市"));
        listData.add(new AddressWheel("云南省", "曲靖市"));
        listData.add(new AddressWheel("云南省", "思茅市"));
        listData.add(new AddressWheel("云南省", "文山市"));
        listData.add(new AddressWheel("云南省", "西双版纳市"));
        listData.add(new AddressWheel("云南省", "玉溪市"));
        listData.add(new AddressWheel("云南省", "昭通市"));

        // A one-entry block whose city string equals its province string, at index 76. Six entries
        // in the table follow this pattern: 北京市, 澳门特别行政区, 重庆市, 天津市, 上海市 and 香港特别行政区. Grouping by
        // province gives each of them a single-item city list that repeats the province text.
        listData.add(new AddressWheel("北京市", "北京市"));

        // 14 entries for 河北省 at indices 77 to 90.
        listData.add(new AddressWheel("河北省", "石家庄市"));
        listData.add(new AddressWheel("河北省", "保定市"));
        listData.add(new AddressWheel("河北省", "泊头市"));
        listData.add(new AddressWheel("河北省", "沧州市"));
        listData.add(new AddressWheel("河北省", "承德市"));
        listData.add(new AddressWheel("河北省", "邯郸市"));
        listData.add(new AddressWheel("河北省", "河间市"));
        listData.add(new AddressWheel("河北省", "衡水市"));
        listData.add(new AddressWheel("河北省", "廊坊市"));
        listData.add(new AddressWheel("河北省", "秦皇岛市"));
        listData.add(new AddressWheel("河北省", "任丘市"));
        listData.add(new AddressWheel("河北省", "唐山市"));
        listData.add(new AddressWheel("河北省", "邢台市"));
        listData.add(new AddressWheel("河北省", "张家口市"));

        // 16 entries for 江苏省 at indices 91 to 106.
        listData.add(new AddressWheel("江苏省", "南京市"));
        listData.add(new AddressWheel("江苏省", "常州市"));
        listData.add(new AddressWheel("江苏省", "高邮市"));
        listData.add(new AddressWheel("江苏省", "淮安市"));
        listData.add(new AddressWheel("江苏省", "连云港市"));
        listData.add(new AddressWheel("江苏省", "南通市"));
        listData.add(new AddressWheel("江苏省", "苏州市"));
        listData.add(new AddressWheel("江苏省", "宿迁市"));
        listData.add(new AddressWheel("江苏省", "太仓市"));
        listData.add(new AddressWheel("江苏省", "泰州市"));
        listData.add(new AddressWheel("江苏省", "无锡市"));
        listData.add(new AddressWheel("江苏省", "新沂市"));
        listData.add(new AddressWheel("江苏省", "徐州市"));
        listData.add(new AddressWheel("江苏省", "盐城市"));
        listData.add(new AddressWheel("江苏省", "扬州市"));
        listData.add(new AddressWheel("江苏省", "镇江市"));

        // Worked example of grouping: collecting the entries whose province equals 台湾省 yields four
        // cities at indices 107 to 110. They come out as 台北市, 高雄市, 台南市 and 台中市, in this order
        // because the list keeps insertion order.
        listData.add(new AddressWheel("台湾省", "台北市"));
        listData.add(new AddressWheel("台湾省", "高雄市"));
        listData.add(new AddressWheel("台湾省", "台南市"));
        listData.add(new AddressWheel("台湾省", "台中市"));

        // 14 entries for 辽宁省 at indices 111 to 124.
        listData.add(new AddressWheel("辽宁省", "沈阳市"));
        listData.add(new AddressWheel("辽宁省", "鞍山市"));
        listData.add(new AddressWheel("辽宁省", "本溪市"));
        listData.add(new AddressWheel("辽宁省", "朝阳市"));
        listData.add(new AddressWheel("辽宁省", "大连市"));
        listData.add(new AddressWheel("辽宁省", "丹东市"));
        listData.add(new AddressWheel("辽宁省", "抚顺市"));
        listData.add(new AddressWheel("辽宁省", "阜新市"));
        listData.add(new AddressWheel("辽宁省", "葫芦岛市"));
        listData.add(new AddressWheel("辽宁省", "锦州市"));
        listData.add(new AddressWheel("辽宁省", "辽阳市"));
        listData.add(new AddressWheel("辽宁省", "盘锦市"));
        listData.add(new AddressWheel("辽宁省", "铁岭市"));
        listData.add(new AddressWheel("辽宁省", "营口市"));

        // 12 entries for 吉林省 at indices 125 to 136. The city 吉林市 is a different string from the
        // province 吉林省, so string equality never treats the two fields as the same.
        listData.add(new AddressWheel("吉林省", "长春市"));
        listData.add(new AddressWheel("吉林省", "白城市"));
        listData.add(new AddressWheel("吉林省", "白山市"));
        listData.add(new AddressWheel("吉林省", "珲春市"));
        listData.add(new AddressWheel("吉林省", "吉林市"));
        listData.add(new AddressWheel("吉林省", "辽源市"));
        listData.add(new AddressWheel("吉林省", "龙井市"));
        listData.add(new AddressWheel("吉林省", "舒兰市"));
        listData.add(new AddressWheel("吉林省", "四平市"));
        listData.add(new AddressWheel("吉林省", "松原市"));
        listData.add(new AddressWheel("吉林省", "通化市"));
        listData.add(new AddressWheel("吉林省", "延边市"));

        // 12 entries for 内蒙古自治区 at indices 137 to 148. The last three city strings end in 盟 rather
        // than 市. Code that assumes or strips a 市 suffix on the city field does not work for every
        // entry.
        listData.add(new AddressWheel("内蒙古自治区", "呼和浩特市"));
        listData.add(new AddressWheel("内蒙古自治区", "包头市"));
        listData.add(new AddressWheel("内蒙古自治区", "乌海市"));
        listData.add(new AddressWheel("内蒙古自治区", "赤峰市"));
        listData.add(new AddressWheel("内蒙古自治区", "通辽市"));
        listData.add(new AddressWheel("内蒙古自治区", "鄂尔多斯市"));
        listData.add(new AddressWheel("内蒙古自治区", "呼伦贝尔市"));
        listData.add(new AddressWheel("内蒙古自治区", "巴彦淖尔市"));
        listData.add(new AddressWheel("内蒙古自治区", "乌兰察布市"));
        listData.add(new AddressWheel("内蒙古自治区", "兴安盟"));
        listData.add(new AddressWheel("内蒙古自治区", "锡林郭勒盟"));
        listData.add(new AddressWheel("内蒙古自治区", "阿拉善盟"));

        // 23 entries for 浙江省 at indices 149 to 171.
        listData.add(new AddressWheel("浙江省", "杭州市"));
        listData.add(new AddressWheel("浙江省", "北仑市"));
        listData.add(new AddressWheel("浙江省", "慈溪市"));
        listData.add(new AddressWheel("浙江省", "奉化市"));
        listData.add(new AddressWheel("浙江省", "湖州市"));
        listData.add(new AddressWheel("浙江省", "嘉兴市"));
        listData.add(new AddressWheel("浙江省", "金华市"));
        listData.add(new AddressWheel("浙江省", "丽水市"));
        listData.add(new AddressWheel("浙江省", "临海市"));
        listData.add(new AddressWheel("浙江省", "宁波市"));
        listData.add(new AddressWheel("浙江省", "宁海市"));
        listData.add(new AddressWheel("浙江省", "衢州市"));
        listData.add(new AddressWheel("浙江省", "三门市"));
        listData.add(new AddressWheel("浙江省", "绍兴市"));
        listData.add(new AddressWheel("浙江省", "台州市"));
        listData.add(new AddressWheel("浙江省", "天台市"));
        listData.add(new AddressWheel("浙江省", "温岭市"));
        listData.add(new AddressWheel("浙江省", "温州市"));
        listData.add(new AddressWheel("浙江省", "仙居市"));
        listData.add(new AddressWheel("浙江省", "象山市"));
        listData.add(new AddressWheel("浙江省", "义乌市"));
        listData.add(new AddressWheel("浙江省", "余姚市"));
        listData.add(new AddressWheel("浙江省", "舟山市"));

        // 7 entries for 西藏自治区 at indices 172 to 178. Six of them end in 地区, another suffix besides
        // 市 that a city string can carry.
        listData.add(new AddressWheel("西藏自治区", "拉萨市"));
        listData.add(new AddressWheel("西藏自治区", "昌都地区"));
        listData.add(new AddressWheel("西藏自治区", "山南地区"));
        listData.add(new AddressWheel("西藏自治区", "日喀则地区"));
        listData.add(new AddressWheel("西藏自治区", "那曲地区"));
        listData.add(new AddressWheel("西藏自治区", "阿里地区"));
        listData.add(new AddressWheel("西藏自治区", "林芝地区"));

        // 8 entries for 青海省 at indices 179 to 186, most of them ending in 自治州. Filters on these
        // strings should compare whole values, not prefixes or suffixes.
        listData.add(new AddressWheel("青海省", "西宁市"));
        listData.add(new AddressWheel("青海省", "果洛藏族自治州"));
        listData.add(new AddressWheel("青海省", "海北藏族自治州"));
        listData.add(new AddressWheel("青海省", "海东地区"));
        listData.add(new AddressWheel("青海省", "海南藏族自治州"));
        listData.add(new AddressWheel("青海省", "海西蒙古族藏族自治州"));
        listData.add(new AddressWheel("青海省", "黄南藏族自治州"));
        listData.add(new AddressWheel("青海省", "玉树藏族自治州"));

        // The 澳门特别行政区 entry at index 187 is another single entry whose city equals its province.
        listData.add(new AddressWheel("澳门特别行政区", "澳门特别行政区"));

        // 16 entries for 湖北省 at indices 188 to 203.
        listData.add(new AddressWheel("湖北省", "武汉市"));
        listData.add(new AddressWheel("湖北省", "鄂州市"));
        listData.add(new AddressWheel("湖北省", "恩施市"));
        listData.add(new AddressWheel("湖北省", "黄冈市"));
        listData.add(new AddressWheel("湖北省", "黄石市"));
        listData.add(new AddressWheel("湖北省", "荆门市"));
        listData.add(new AddressWheel("湖北省", "荆州市"));
        listData.add(new AddressWheel("湖北省", "潜江市"));
        listData.add(new AddressWheel("湖北省", "十堰市"));
        listData.add(new AddressWheel("湖北省", "随州市"));
        listData.add(new AddressWheel("湖北省", "天门市"));
        listData.add(new AddressWheel("湖北省", "仙桃市"));
        listData.add(new AddressWheel("湖北省", "咸宁市"));
        listData.add(new AddressWheel("湖北省", "襄樊市"));
        listData.add(new AddressWheel("湖北省", "孝感市"));
        listData.add(new AddressWheel("湖北省", "宜昌市"));

        // 17 entries for 黑龙江省 at indices 204 to 220. The last one ends in 地区 rather than 市.
        listData.add(new AddressWheel("黑龙江省", "哈尔滨市"));
        listData.add(new AddressWheel("黑龙江省", "大庆市"));
        listData.add(new AddressWheel("黑龙江省", "鹤岗市"));
        listData.add(new AddressWheel("黑龙江省", "黑河市"));
        listData.add(new AddressWheel("黑龙江省", "虎林市"));
        listData.add(new AddressWheel("黑龙江省", "鸡西市"));
        listData.add(new AddressWheel("黑龙江省", "佳木斯市"));
        listData.add(new AddressWheel("黑龙江省", "密山市"));
        listData.add(new AddressWheel("黑龙江省", "牡丹江市"));
        listData.add(new AddressWheel("黑龙江省", "宁安市"));
        listData.add(new AddressWheel("黑龙江省", "七台河市"));
        listData.add(new AddressWheel("黑龙江省", "齐齐哈尔市"));
        listData.add(new AddressWheel("黑龙江省", "双鸭山市"));
        listData.add(new AddressWheel("黑龙江省", "绥化市"));
        listData.add(new AddressWheel("黑龙江省", "五常市"));
        listData.add(new AddressWheel("黑龙江省", "伊春市"));
        listData.add(new AddressWheel("黑龙江省", "大兴安岭地区"));

        // 17 entries for 广西壮族自治区 at indices 221 to 237.
        listData.add(new AddressWheel("广西壮族自治区", "南宁市"));
        listData.add(new AddressWheel("广西壮族自治区", "百色市"));
        listData.add(new AddressWheel("广西壮族自治区", "北海市"));
        listData.add(new AddressWheel("广西壮族自治区", "北流市"));
        listData.add(new AddressWheel("广西壮族自治区", "崇左市"));
        listData.add(new AddressWheel("广西壮族自治区", "防城港市"));
        listData.add(new AddressWheel("广西壮族自治区", "贵港市"));
        listData.add(new AddressWheel("广西壮族自治区", "桂林市"));
        listData.add(new AddressWheel("广西壮族自治区", "桂平市"));
        listData.add(new AddressWheel("广西壮族自治区", "河池市"));
        listData.add(new AddressWheel("广西壮族自治区", "贺州市"));
        listData.add(new AddressWheel("广西壮族自治区", "来宾市"));
        listData.add(new AddressWheel("广西壮族自治区", "柳州市"));
        listData.add(new AddressWheel("广西壮族自治区", "钦州市"));
        listData.add(new AddressWheel("广西壮族自治区", "梧州市"));
        listData.add(new AddressWheel("广西壮族自治区", "宜州市"));
        listData.add(new AddressWheel("广西壮族自治区", "玉林市"));

        // 18 entries for 河南省 at indices 238 to 255.
        listData.add(new AddressWheel("河南省", "郑州市"));
        listData.add(new AddressWheel("河南省", "安阳市"));
        listData.add(new AddressWheel("河南省", "鹤壁市"));
        listData.add(new AddressWheel("河南省", "济源市"));
        listData.add(new AddressWheel("河南省", "焦作市"));
        listData.add(new AddressWheel("河南省", "开封市"));
        listData.add(new AddressWheel("河南省", "洛阳市"));
        listData.add(new AddressWheel("河南省", "漯河市"));
        listData.add(new AddressWheel("河南省", "南阳市"));
        listData.add(new AddressWheel("河南省", "平顶山市"));
        listData.add(new AddressWheel("河南省", "濮阳市"));
        listData.add(new AddressWheel("河南省", "三门峡市"));
        listData.add(new AddressWheel("河南省", "商丘市"));
        listData.add(new AddressWheel("河南省", "新乡市"));
        listData.add(new AddressWheel("河南省", "信阳市"));
        listData.add(new AddressWheel("河南省", "许昌市"));
        listData.add(new AddressWheel("河南省", "周口市"));
        listData.add(new AddressWheel("河南省", "驻马店市"));

        // 11 entries for 山西省 at indices 256 to 266. This string differs from 陕西省 further down,
        // which is a separate block with its own run.
        listData.add(new AddressWheel("山西省", "太原市"));
        listData.add(new AddressWheel("山西省", "长治市"));
        listData.add(new AddressWheel("山西省", "大同市"));
        listData.add(new AddressWheel("山西省", "晋城市"));
        listData.add(new AddressWheel("山西省", "晋中市"));
        listData.add(new AddressWheel("山西省", "临汾市"));
        listData.add(new AddressWheel("山西省", "吕梁市"));
        listData.add(new AddressWheel("山西省", "朔州市"));
        listData.add(new AddressWheel("山西省", "忻州市"));
        listData.add(new AddressWheel("山西省", "阳泉市"));
        listData.add(new AddressWheel("山西省", "运城市"));

        // The single 重庆市 entry sits at index 267.
        listData.add(new AddressWheel("重庆市", "重庆市"));

        // 11 entries for 江西省 at indices 268 to 278.
        listData.add(new AddressWheel("江西省", "南昌市"));
        listData.add(new AddressWheel("江西省", "抚州市"));
        listData.add(new AddressWheel("江西省", "赣州市"));
        listData.add(new AddressWheel("江西省", "吉安市"));
        listData.add(new AddressWheel("江西省", "景德镇市"));
        listData.add(new AddressWheel("江西省", "九江市"));
        listData.add(new AddressWheel("江西省", "萍乡市"));
        listData.add(new AddressWheel("江西省", "上饶市"));
        listData.add(new AddressWheel("江西省", "新余市"));
        listData.add(new AddressWheel("江西省", "宜春市"));
        listData.add(new AddressWheel("江西省", "鹰潭市"));

        // The single 天津市 entry sits at index 279. The next blocks follow with no blank line
        // between them, so only the province strings mark where one block ends and the next
        // begins.
        listData.add(new AddressWheel("天津市", "天津市"));
        // 5 entries for 宁夏回族自治区 at indices 280 to 284. This is the smallest multi-city block after
        // the four-entry 台湾省 block.
        listData.add(new AddressWheel("宁夏回族自治区", "银川市"));
        listData.add(new AddressWheel("宁夏回族自治区", "石嘴山市"));
        listData.add(new AddressWheel("宁夏回族自治区", "吴忠市"));
        listData.add(new AddressWheel("宁夏回族自治区", "固原市"));
        listData.add(new AddressWheel("宁夏回族自治区", "中卫市"));
        // 11 entries for 陕西省 at indices 285 to 295.
        listData.add(new AddressWheel("陕西省", "西安市"));
        listData.add(new AddressWheel("陕西省", "安康市"));
        listData.add(new AddressWheel("陕西省", "宝鸡市"));
        listData.add(new AddressWheel("陕西省", "汉中市"));
        listData.add(new AddressWheel("陕西省", "商洛市"));
        listData.add(new AddressWheel("陕西省", "铜川市"));
        listData.add(new AddressWheel("陕西省", "渭南市"));
        listData.add(new AddressWheel("陕西省", "咸阳市"));
        listData.add(new AddressWheel("陕西省", "兴平市"));
        listData.add(new AddressWheel("陕西省", "延安市"));
        listData.add(new AddressWheel("陕西省", "榆林市"));
        // 上海市 at index 296 and 香港特别行政区 at index 297 are both single entries whose city repeats the
        // province.
        listData.add(new AddressWheel("上海市", "上海市"));
        listData.add(new AddressWheel("香港特别行政区", "香港特别行政区"));

        // 24 entries for 广东省 at indices 298 to 321.
        listData.add(new AddressWheel("广东省", "广州市"));
        listData.add(new AddressWheel("广东省", "潮州市"));
        listData.add(new AddressWheel("广东省", "从化市"));
        listData.add(new AddressWheel("广东省", "东莞市"));
        listData.add(new AddressWheel("广东省", "佛山市"));
        listData.add(new AddressWheel("广东省", "河源市"));
        listData.add(new AddressWheel("广东省", "鹤山市"));
        listData.add(new AddressWheel("广东省", "化州市"));
        listData.add(new AddressWheel("广东省", "惠州市"));
        listData.add(new AddressWheel("广东省", "江门市"));
        listData.add(new AddressWheel("广东省", "揭阳市"));
        listData.add(new AddressWheel("广东省", "茂名市"));
        listData.add(new AddressWheel("广东省", "梅州市"));
        listData.add(new AddressWheel("广东省", "清远市"));
        listData.add(new AddressWheel("广东省", "汕头市"));
        listData.add(new AddressWheel("广东省", "汕尾市"));
        listData.add(new AddressWheel("广东省", "韶关市"));
        listData.add(new AddressWheel("广东省", "深圳市"));
        listData.add(new AddressWheel("广东省", "阳江市"));
        listData.add(new AddressWheel("广东省", "云浮市"));
        listData.add(new AddressWheel("广东省", "湛江市"));
        listData.add(new AddressWheel("广东省", "肇庆市"));
        listData.add(new AddressWheel("广东省", "中山市"));
        listData.add(new AddressWheel("广东省", "珠海市"));

        // 13 entries for 甘肃省 at indices 322 to 334. The last two end in 自治州.
        listData.add(new AddressWheel("甘肃省", "兰州市"));
        listData.add(new AddressWheel("甘肃省", "白银市"));
        listData.add(new AddressWheel("甘肃省", "定西市"));
        listData.add(new AddressWheel("甘肃省", "嘉峪关市"));
        listData.add(new AddressWheel("甘肃省", "酒泉市"));
        listData.add(new AddressWheel("甘肃省", "陇南市"));
        listData.add(new AddressWheel("甘肃省", "平凉市"));
        listData.add(new AddressWheel("甘肃省", "庆阳市"));
        listData.add(new AddressWheel("甘肃省", "天水市"));
        listData.add(new AddressWheel("甘肃省", "武威市"));
        listData.add(new AddressWheel("甘肃省", "张掖市"));
        listData.add(new AddressWheel("甘肃省", "临夏回族自治州"));
        listData.add(new AddressWheel("甘肃省", "甘南藏族自治州"));

        // 9 entries for 贵州省 at indices 335 to 343.
        listData.add(new AddressWheel("贵州省", "贵阳市"));
        listData.add(new AddressWheel("贵州省", "六盘水市"));
        listData.add(new AddressWheel("贵州省", "遵义市"));
        listData.add(new AddressWheel("贵州省", "安顺市"));
        listData.add(new AddressWheel("贵州省", "毕节市"));
        listData.add(new AddressWheel("贵州省", "铜仁市"));
        listData.add(new AddressWheel("贵州省", "黔西南布依族苗族自治州"));
        listData.add(new AddressWheel("贵州省", "黔东南苗族侗族自治州"));
        listData.add(new AddressWheel("贵州省", "黔南布依族苗族自治州"));

        // 18 entries for 新疆维吾尔自治区 at indices 344 to 361. The block mixes 市, 地区 and 自治州 endings.
        listData.add(new AddressWheel("新疆维吾尔自治区", "乌鲁木齐市"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "克拉玛依市"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "吐鲁番地区"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "哈密地区"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "昌吉回族自治州"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "博尔塔拉蒙古自治州"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "巴音郭楞蒙古自治州"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "阿克苏地区"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "克孜勒苏柯尔克孜自治州"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "喀什地区"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "和田地区"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "伊犁哈萨克自治州"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "塔城地区"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "阿勒泰地区"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "石河子市"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "阿拉尔市"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "图木舒克市"));
        listData.add(new AddressWheel("新疆维吾尔自治区", "五家渠市"));

        // 15 entries for 湖南省 at indices 362 to 376. The 自治州 entry comes before the final 市 entry,
        // so entries within a block follow no alphabetical or suffix order a caller can rely on.
        listData.add(new AddressWheel("湖南省", "长沙市"));
        listData.add(new AddressWheel("湖南省", "株州市"));
        listData.add(new AddressWheel("湖南省", "湘潭市"));
        listData.add(new AddressWheel("湖南省", "衡阳市"));
        listData.add(new AddressWheel("湖南省", "邵阳市"));
        listData.add(new AddressWheel("湖南省", "岳阳市"));
        listData.add(new AddressWheel("湖南省", "常德市"));
        listData.add(new AddressWheel("湖南省", "张家界市"));
        listData.add(new AddressWheel("湖南省", "益阳市"));
        listData.add(new AddressWheel("湖南省", "郴州市"));
        listData.add(new AddressWheel("湖南省", "永州市"));
        listData.add(new AddressWheel("湖南省", "怀化市"));
        listData.add(new AddressWheel("湖南省", "娄底市"));
        listData.add(new AddressWheel("湖南省", "湘西土家族苗族自治州"));
        listData.add(new AddressWheel("湖南省", "韶山市"));

        // 16 entries for 安徽省 at indices 377 to 392.
        listData.add(new AddressWheel("安徽省", "合肥市"));
        listData.add(new AddressWheel("安徽省", "芜湖市"));
        listData.add(new AddressWheel("安徽省", "蚌埠市"));
        listData.add(new AddressWheel("安徽省", "淮南市"));
        listData.add(new AddressWheel("安徽省", "马鞍山市"));
        listData.add(new AddressWheel("安徽省", "淮北市"));
        listData.add(new AddressWheel("安徽省", "铜陵市"));
        listData.add(new AddressWheel("安徽省", "安庆市"));
        listData.add(new AddressWheel("安徽省", "黄山市"));
        listData.add(new AddressWheel("安徽省", "滁州市"));
        listData.add(new AddressWheel("安徽省", "阜阳市"));
        listData.add(new AddressWheel("安徽省", "宿州市"));
        listData.add(new AddressWheel("安徽省", "六安市"));
        listData.add(new AddressWheel("安徽省", "亳州市"));
        listData.add(new AddressWheel("安徽省", "池州市"));
        listData.add(new AddressWheel("安徽省", "宣城市"));

        // 19 entries for 海南省 at indices 393 to 411, closing the table. Ten of them end in 县 or 自治县
        // rather than 市.
        listData.add(new AddressWheel("海南省", "海口市"));
        listData.add(new AddressWheel("海南省", "三亚市"));
        listData.add(new AddressWheel("海南省", "三沙市"));
        listData.add(new AddressWheel("海南省", "五指山市"));
        listData.add(new AddressWheel("海南省", "琼海市"));
        listData.add(new AddressWheel("海南省", "儋州市"));
        listData.add(new AddressWheel("海南省", "文昌市"));
        listData.add(new AddressWheel("海南省", "万宁市"));
        listData.add(new AddressWheel("海南省", "东方市"));
        listData.add(new AddressWheel("海南省", "定安县"));
        listData.add(new AddressWheel("海南省", "屯昌县"));
        listData.add(new AddressWheel("海南省", "澄迈县"));
        listData.add(new AddressWheel("海南省", "临高县"));
        listData.add(new AddressWheel("海南省", "白沙黎族自治县"));
        listData.add(new AddressWheel("海南省", "昌江黎族自治县"));
        listData.add(new AddressWheel("海南省", "乐东黎族自治县"));
        listData.add(new AddressWheel("海南省", "陵水黎族自治县"));
        listData.add(new AddressWheel("海南省", "保亭黎族苗族自治县"));
        listData.add(new AddressWheel("海南省", "琼中黎族苗族自治县"));
        // Returns the list built in this call as is; it is not copied again or wrapped as
        // unmodifiable. Edits the caller makes therefore stay within that caller's list.
        return listData;
    }

    /**
     * Declared static nested, so pairs can be created without an AddressUtil instance. It
     * overrides neither equals nor hashCode, so two holders with the same strings compare unequal
     * and count as distinct set or map keys. Compare the fields instead.
     */
    public static class AddressWheel {
        /**
         * Public and non-final, so any code holding an entry can overwrite it. Such a change only
         * affects the list returned by that one call, since getAllCity builds fresh holders each
         * time.
         */
        public String province;
        /**
         * Has the same public, writable access as province. The constructor stores whatever it is
         * given here, null included, without checks.
         */
        public String city;

        /**
         * Stores both arguments as given, province first and city second. Swapping them at a call
         * site still compiles, since both parameters are String.
         */
        public AddressWheel(String province, String city) {
            this.province = province;
            this.city = city;
        }
    }
}
