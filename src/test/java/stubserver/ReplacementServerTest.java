/*
 * Runs the replacement server on a free port and talks to it over plain HttpURLConnection, with
 * url-encoded forms and a loginToken header, to check its account rules. A registered phone logs
 * in, while a wrong password, an unknown phone and a second registration are refused. Refusals
 * still come back as HTTP 200; the outcome is in the JSON retCode.
 */
package stubserver;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ReplacementServerTest {

    private ReplacementServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; a new server is started before each test and
        // stopped after it.
        server = new ReplacementServer(0).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Posts a form the way OkHttpUtils.post().params(map).addHeader("loginToken", ...) does. */
    private JSONObject post(String path, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // namesAndValues alternates name and value; an odd count throws on the missing value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(namesAndValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        // testServicesUrl is a format whose %s takes the path, so the trailing ? on the paths
        // stays in the URL.
        URL url = new URL(String.format(server.testServicesUrl(), path));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("loginToken", "token");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Refused requests also get HTTP 200, so this holds for every call.
        assertEquals(200, connection.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    @Test
    public void registeredAccountLogsInAndWrongPasswordIsRefused() throws Exception {
        // Asking for an SMS code first lets smsCode read back the code the server issued for this
        // phone.
        post("helpInterface/getMessage?", "mobilePhone", "13800000001", "type", "1");
        JSONObject saved = post("user/saveUser?", "personalType", "1", "mobilePhone", "13800000001",
                "password", "abc12345", "verificationCode", server.store().smsCode("13800000001"), "loginToken", "token");
        assertEquals(200, saved.getInt("retCode"));
        String userId = saved.getJSONObject("data").getString("userId");

        JSONObject login = post("user/getUserLogin?", "personalType", "1",
                "mobilePhone", "13800000001", "password", "abc12345", "loginToken", "token");
        assertEquals(200, login.getInt("retCode"));
        // Login answers with the user id under data.code, which must match data.userId from
        // registration.
        assertEquals(userId, login.getJSONObject("data").getString("code"));

        JSONObject wrong = post("user/getUserLogin?", "personalType", "1",
                "mobilePhone", "13800000001", "password", "abc99999", "loginToken", "token");
        assertEquals(Reply.FAILED, wrong.getInt("retCode"));
    }

    @Test
    public void unknownPhoneAndSecondRegistrationAreRefused() throws Exception {
        JSONObject unknown = post("user/getUserLogin?", "personalType", "1",
                "mobilePhone", "13800000002", "password", "abc12345");
        // An unknown phone gets retCode 203.
        assertEquals(203, unknown.getInt("retCode"));

        post("helpInterface/getMessage?", "mobilePhone", "13800000002", "type", "1");
        post("user/saveUser?", "personalType", "1", "mobilePhone", "13800000002", "password", "abc12345",
                "verificationCode", server.store().smsCode("13800000002"));
        // A second registration of the same phone, here without a verification code, is refused.
        JSONObject again = post("user/saveUser?", "personalType", "1", "mobilePhone", "13800000002",
                "password", "other123");
        assertEquals(Reply.FAILED, again.getInt("retCode"));
        // SetPassWordAC reads data before it looks at retCode
        assertEquals(0, again.getJSONObject("data").length());
    }
}
