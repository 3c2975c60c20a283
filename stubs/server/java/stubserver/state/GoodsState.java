package stubserver.state;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the replacement for the app's backend (which can't be had), standing in for the outside
 * barcode lookup and image recognition services, which can't be had either: the goods they know,
 * read from stubs/server/goods/goods.txt (barcode, picture, category, name, standard), and the
 * access tokens that the recognition's token call has handed out.
 */
public final class GoodsState {

    public static final class Goods {
        public final String barcode;
        public final Path picture;
        public final String category;
        public final String name;
        public final String standard;

        Goods(String[] fields, Path dir) {
            barcode = fields[0];
            picture = dir.resolve(fields[1]);
            category = fields[2];
            name = fields[3];
            standard = fields.length > 4 ? fields[4] : "";
        }
    }

    public final List<Goods> goods = new ArrayList<>();
    public final Set<String> tokens = new HashSet<>();

    public GoodsState() {
        Path dir = Paths.get(System.getProperty("stubserver.dir", "stubs/server"), "goods");
        try {
            for (String line : Files.readAllLines(dir.resolve("goods.txt"), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    goods.add(new Goods(line.trim().split("\\s+", 5), dir));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The goods with this barcode, or null. */
    public Goods byBarcode(String barcode) {
        for (Goods one : goods) {
            if (one.barcode.equals(barcode)) {
                return one;
            }
        }
        return null;
    }
}
