package stubserver.handlers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.GoodsState;

/**
 * Part of the replacement for the app's backend (which can't be had): stand-ins for the two outside
 * services that the supplies screens call, which can't be had either, answering in those services'
 * own JSON (not the backend's envelope) from the goods in {@link GoodsState}. The barcode lookup
 * (under ReplacementServer's "/barcode/" base) finds goods by barcode; the image recognition (under
 * "/recognition/") hands out access tokens and recognises a picture only when it looks like one
 * that the server holds.
 */
public final class GoodsServicesHandler {

    private final Store store;

    public GoodsServicesHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("api/barcode/goods/details", this::barcodeDetails);
        server.on("api/barcode/goods/picture", this::picture);
        server.on("oauth/2.0/token", this::token);
        server.on("rest/2.0/image-classify/v2/advanced_general", this::classify);
    }

    private GoodsState state() {
        return store.part(GoodsState.class);
    }

    /** A JSON text in the outside service's own form. */
    private static Reply answer(Object... namesAndValues) {
        return Reply.file(Reply.json(Reply.object(namesAndValues)).getBytes(StandardCharsets.UTF_8));
    }

    /** barcode, needImg: code 1 and the goods (img, its picture's address), or code 0 and why. */
    private Reply barcodeDetails(Request request) {
        String barcode = request.param("barcode");
        if (barcode == null || barcode.trim().isEmpty()) {
            return answer("code", 0, "msg", "条形码不能为空");
        }
        GoodsState.Goods goods = state().byBarcode(barcode.trim());
        if (goods == null) {
            return answer("code", 0, "msg", "没有找到该条形码的商品");
        }
        String img = "true".equals(request.param("needImg")) && Files.isRegularFile(goods.picture)
                ? "http://" + request.header("Host") + "/barcode/api/barcode/goods/picture?barcode=" + goods.barcode : null;
        return answer("code", 1, "msg", "数据返回成功", "data", Reply.object("barcode", goods.barcode,
                "goodsName", goods.name, "standard", goods.standard, "img", img));
    }

    /** barcode: the goods' picture. */
    private Reply picture(Request request) {
        GoodsState.Goods goods = state().byBarcode(request.param("barcode"));
        try {
            return goods == null ? Reply.fail(404, "没有该商品的图片") : Reply.file(Files.readAllBytes(goods.picture));
        } catch (IOException e) {
            return Reply.fail(404, "没有该商品的图片");
        }
    }

    /** grant_type=client_credentials, client_id, client_secret: a new access token. */
    private synchronized Reply token(Request request) {
        if (!"client_credentials".equals(request.param("grant_type"))) {
            return answer("error", "unsupported_grant_type", "error_description", "The authorization grant type is not supported");
        }
        if (isEmpty(request.param("client_id")) || isEmpty(request.param("client_secret"))) {
            return answer("error", "invalid_client", "error_description", "unknown client id");
        }
        String token = UUID.randomUUID().toString();
        state().tokens.add(token);
        return answer("access_token", token, "expires_in", 2592000);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * access_token, image (Base64): the held goods whose picture looks like this one, best first
     * (keyword = name, root = category, score = likeness from 0.9 to 1).
     */
    private synchronized Reply classify(Request request) {
        if (!state().tokens.contains(request.param("access_token"))) {
            return answer("error_code", 110, "error_msg", "Access token invalid or no longer valid");
        }
        BufferedImage image = null;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(String.valueOf(request.param("image")))));
        } catch (IOException | IllegalArgumentException e) {
            // answered below as an unreadable image
        }
        if (image == null) {
            return answer("error_code", 216201, "error_msg", "image format error");
        }
        double[] looks = looks(image);
        List<Map<String, Object>> result = new ArrayList<>();
        for (GoodsState.Goods goods : state().goods) {
            try {
                BufferedImage held = ImageIO.read(goods.picture.toFile());
                double score = held == null ? 0 : likeness(looks, looks(held));
                if (score >= 0.9) {
                    result.add(Reply.object("keyword", goods.name, "root", goods.category, "score", score));
                }
            } catch (IOException e) {
                // a picture that can't be read recognises nothing
            }
        }
        result.sort((a, b) -> Double.compare((Double) b.get("score"), (Double) a.get("score")));
        return answer("log_id", System.currentTimeMillis(), "result_num", result.size(), "result", result);
    }

    /** The mean colour of each cell of a 4 x 4 grid over the picture, sampled. */
    private static double[] looks(BufferedImage image) {
        double[] cells = new double[4 * 4 * 3];
        for (int cell = 0; cell < 16; cell++) {
            int x0 = cell % 4 * image.getWidth() / 4;
            int y0 = cell / 4 * image.getHeight() / 4;
            int w = Math.max(1, image.getWidth() / 4);
            int h = Math.max(1, image.getHeight() / 4);
            int samples = 0;
            for (int y = y0; y < Math.min(y0 + h, image.getHeight()); y += Math.max(1, h / 8)) {
                for (int x = x0; x < Math.min(x0 + w, image.getWidth()); x += Math.max(1, w / 8)) {
                    int rgb = image.getRGB(x, y);
                    cells[cell * 3] += rgb >> 16 & 0xff;
                    cells[cell * 3 + 1] += rgb >> 8 & 0xff;
                    cells[cell * 3 + 2] += rgb & 0xff;
                    samples++;
                }
            }
            for (int c = 0; c < 3; c++) {
                cells[cell * 3 + c] /= Math.max(1, samples);
            }
        }
        return cells;
    }

    /** 1 for the same looks, less by the mean difference of the cells' colours. */
    private static double likeness(double[] a, double[] b) {
        double difference = 0;
        for (int i = 0; i < a.length; i++) {
            difference += Math.abs(a[i] - b[i]);
        }
        return 1 - difference / a.length / 255;
    }
}
