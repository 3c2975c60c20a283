package stubserver.state;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's backend (which can't be had): the home tab and the lock
 * settings. What the home shows (banners, recommendations, the shop link, the newest app version)
 * is read from stubs/server/home/home.txt, whose files (pictures, the app package) lie beside it;
 * the settings the app sends for each lock and the reported events are kept here.
 */
public final class HomeState {

    /** A banner or recommendation: id, picture file, link, and for a recommendation name and text. */
    public static final class Picture {
        public final String id;
        public final String file;
        public final String link;
        public final String name;
        public final String desc;

        Picture(String[] f) {
            id = f[1];
            file = f[2];
            link = f[3];
            name = f.length > 4 ? f[4] : "";
            desc = f.length > 5 ? f[5] : "";
        }
    }

    /** The settings of one lock as the lock-setting screens send them. */
    public static final class Settings {
        public String volume = "1";
        public String powerSavingMode = "0";
        public String defaultStatus = "0";
        public String waitTime = "0";
        public boolean networkOutage;
        public int sleepSeconds;
        public int wakeDay;
        public int wakeHour;
        public boolean autoClose;
        public String notLockOverTime = "0";
        public int soundRequests;
        public String networkModule = "";
    }

    public final Path dir = Paths.get(System.getProperty("stubserver.dir", "stubs/server"), "home");
    public final List<Picture> banners = new ArrayList<>();
    public final List<Picture> ads = new ArrayList<>();
    public String shopName = "";
    public String shopLink = "";
    public String versionName = "";
    public int forceUpdate;
    public String apkFile = "";
    public String versionTips = "";
    /** When set, the address answered as the newest app's path in place of download/file of apkFile. */
    public String versionPath;
    /** download/file sends files without their length (chunked), as a server that streams them. */
    public boolean streamFiles;
    public final Map<String, Settings> settings = new LinkedHashMap<>();
    public final List<Map<String, String>> events = new ArrayList<>();

    public HomeState() {
        try {
            for (String line : Files.readAllLines(dir.resolve("home.txt"), StandardCharsets.UTF_8)) {
                String[] f = line.trim().split("\\s+", line.startsWith("version") ? 5 : 6);
                if (line.startsWith("banner ")) {
                    banners.add(new Picture(f));
                } else if (line.startsWith("ad ")) {
                    ads.add(new Picture(f));
                } else if (line.startsWith("shop ")) {
                    shopName = f[1];
                    shopLink = f[2];
                } else if (line.startsWith("version ")) {
                    versionName = f[1];
                    forceUpdate = Integer.parseInt(f[2]);
                    apkFile = f[3];
                    versionTips = f[4];
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("no home data at " + dir.toAbsolutePath(), e);
        }
    }

    /** The settings of this lock, made on first use. */
    public Settings settings(String deviceCode) {
        return settings.computeIfAbsent(String.valueOf(deviceCode).toLowerCase(), code -> new Settings());
    }
}
