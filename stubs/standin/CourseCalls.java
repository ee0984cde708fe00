// Stand-in for the app's servers: the course library (menus, sections, videos and their player pages), the
// modules' help videos and the repair manual's page, seeded from course.json.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Courses: the Course tab's menus (each with sub-menus), a sub-menu's sections of videos, the video
 * search, the video pages under the player hosts, the help video of a module (the address of its
 * video page) and the repair manual's page.
 */
public class CourseCalls extends Area {

    /** The player pages' address, as the app's course screens build it. */
    static final String VIDEO_PAGE = "/Salon/videoManage/m/AppCar.html";

    public static class Menu {
        public int id;
        public String name;
        public String pic;
        public List<Menu> children = new ArrayList<>();
    }

    public static class Section {
        public int id;
        /** The sub-menu it is under. */
        public int menu;
        public String name;
        /** 1 when the shop bought the section, 0 when its videos can't be opened. */
        public int isShow;
    }

    public static class Video {
        public int id;
        public int section;
        public String name;
        public String info;
        /** 0 a live (Mudu) video, 1 a plain one, 2 one shown in landscape. */
        public int sourceType;
        public String pic;
        /** The key of the module whose help video it is (as HelpVideoActivity sends it), if any. */
        public String help;
    }

    public static class Chapter {
        public String name;
        public List<String> items = new ArrayList<>();
    }

    public static class Manual {
        public String title;
        public List<Chapter> chapters = new ArrayList<>();
    }

    static class Seed {
        String cover;
        List<Menu> menus = new ArrayList<>();
        List<Section> sections = new ArrayList<>();
        List<Video> videos = new ArrayList<>();
        Manual manual;
    }

    private Seed seed;

    CourseCalls(ShopStore store) {
        super(store);
    }

    @Override
    synchronized void load() {
        seed = seed("course.json", Seed.class);
        store.registerImage(seed.cover);
        for (Menu menu : seed.menus) {
            for (Menu child : menu.children) {
                store.registerImage(child.pic);
            }
        }
        for (Video video : seed.videos) {
            store.registerImage(video.pic);
        }
    }

    @Override
    synchronized Object answer(Request r) {
        String host = r.host == null ? "" : r.host.replaceAll(":\\d+$", "");
        if ((host.equals("video.example") || host.equals("videos.example")) && r.path.equals(VIDEO_PAGE)) {
            return videoPage(r.getInt("id", 0));
        }
        if (host.equals("repair-guide.example")) {
            return manualPage();
        }
        if (host.equals("portal.example") && r.path.equals("/Salon/VideoManage/ashx/AppVideoApi.ashx")) {
            for (Video video : seed.videos) {
                if ("GetVideoHelp".equals(r.get("selectType")) && video.help != null && video.help.equals(r.get("VideoKey"))) {
                    return ("http://video.example" + VIDEO_PAGE + "?id=" + video.id).getBytes(StandardCharsets.UTF_8);
                }
            }
            return new byte[0];
        }
        switch (r.path) {
            case "/WebAPI/AppVideo/GetVideoMenuList":
                signedIn(r);
                return menus(r.origin, keyword(r));
            case "/WebAPI/AppVideo/GetVideoList":
                signedIn(r);
                return sections(r.origin, r.getInt("FatherID", 0), keyword(r));
            case "/WebAPI/AppVideo/GetSearchVideo":
                signedIn(r);
                return search(r.origin, r.getInt("FatherID", 0), keyword(r));
            default:
                return null;
        }
    }

    private static String keyword(Request r) {
        return r.get("KeyWord") == null ? "" : r.get("KeyWord").trim();
    }

    /** The menus with the sub-menus whose name (or whose menu's name) holds the keyword. */
    private Object menus(String origin, String keyword) {
        List<Map<String, Object>> menus = new ArrayList<>();
        for (Menu menu : seed.menus) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Menu child : menu.children) {
                if (menu.name.contains(keyword) || child.name.contains(keyword)) {
                    Map<String, Object> item = menu(child, menu.id);
                    item.put("PicUrl", origin + "/images/" + child.pic);
                    children.add(item);
                }
            }
            Map<String, Object> item = menu(menu, 0);
            item.put("children", children);
            menus.add(item);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("ary", menus);
        info.put("image", origin + "/images/" + seed.cover);
        return ok(info);
    }

    private static Map<String, Object> menu(Menu menu, int father) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("ID", menu.id);
        item.put("Name", menu.name);
        item.put("FatherID", String.valueOf(father));
        item.put("IsShow", 1);
        return item;
    }

    /** The sub-menu's sections, each with its videos whose name holds the keyword. */
    private Object sections(String origin, int menu, String keyword) {
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Section section : seed.sections) {
            if (section.menu != menu) {
                continue;
            }
            List<Map<String, Object>> videos = new ArrayList<>();
            for (Video video : seed.videos) {
                if (video.section == section.id && video.name.contains(keyword)) {
                    videos.add(video(video, section, origin));
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ID", section.id);
            item.put("Name", section.name);
            item.put("FatherID", String.valueOf(menu));
            item.put("IsShow", section.isShow);
            item.put("children", videos);
            sections.add(item);
        }
        return sections.isEmpty() ? fail(ShopCalls.NO_DATA, "没有视频") : ok(sections);
    }

    /** The videos under a sub-menu (under every one for "0") whose name or description holds the keyword. */
    private Object search(String origin, int menu, String keyword) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Video video : seed.videos) {
            Section section = section(video.section);
            if (section.menu != 0 && (menu == 0 || section.menu == menu) && (video.name.contains(keyword) || video.info.contains(keyword))) {
                found.add(video(video, section, origin));
            }
        }
        return found.isEmpty() ? fail(ShopCalls.NO_DATA, "没有找到相关视频") : ok(found);
    }

    private static Map<String, Object> video(Video video, Section section, String origin) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("ID", video.id);
        item.put("Name", video.name);
        item.put("IsShow", section.isShow);
        item.put("SourceType", video.sourceType);
        item.put("PicUrl", origin + "/images/" + video.pic);
        item.put("Info", video.info);
        item.put("TypeName", section.name);
        return item;
    }

    private Section section(int id) {
        for (Section section : seed.sections) {
            if (section.id == id) {
                return section;
            }
        }
        throw new IllegalStateException("course.json: no section " + id);
    }

    /** The player page of a video. */
    private byte[] videoPage(int id) {
        for (Video video : seed.videos) {
            if (video.id == id) {
                return html(video.name, "<p>" + video.info + "</p><video controls></video>");
            }
        }
        return html("视频不存在", "<p>没有编号为 " + id + " 的视频</p>");
    }

    /** The repair manual: its chapters and their entries. */
    private byte[] manualPage() {
        StringBuilder body = new StringBuilder();
        for (Chapter chapter : seed.manual.chapters) {
            body.append("<h2>").append(chapter.name).append("</h2><ul>");
            for (String item : chapter.items) {
                body.append("<li>").append(item).append("</li>");
            }
            body.append("</ul>");
        }
        return html(seed.manual.title, body.toString());
    }

    /** A plain web page with the title as its heading. */
    static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
