package stubs.web;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The in-memory data of the replacement server for the app's web API (see {@link WebApiServer}): the users, seeded
 * from the data file, and what the app's requests left behind (SMS codes sent, profiles not yet ready).
 * Data file (JSON): {"users":[{"loginName","mobile","email","password","ID","NickName","GUID","RoleId",
 * "avatar" (full URL of the user's picture, served as a placeholder PNG), "guidPending" (optional: how many
 * getguidmodel requests after each login answer "not ready"), "profile":{the further getbaseinfo columns: Sex,
 * RealName, UserLevel, RealAccount, ImitateAccountF, Oil_QL_RealAccount, Oil_QL_ImitateAccount}}],
 * "apk":{"ver","minVer","url"} (the latest release, see {@link UpdateEndpoints})}.
 */
final class WebData {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** How long an SMS code stays valid. */
    static final long SMS_CODE_LIFETIME_MS = 5 * 60 * 1000L;

    /** One user, as the data file gives it. */
    static final class User {
        String loginName;
        String mobile;
        String email;
        String password;
        String ID;
        String NickName;
        String GUID;
        String RoleId;
        String avatar;
        int guidPending;
        JsonObject profile;

        /** getguidmodel requests still to answer "not ready" since the last login. */
        transient int guidWaits;

        /** The password digest the server hands back at login (UserInfo.Upwd). */
        String passwordDigest() {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format(Locale.ROOT, "%02X", b));
                }
                return hex.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class Seed {
        List<User> users;
        JsonObject apk;
    }

    private static final class SmsCode {
        final String code;
        final long sentAt;

        SmsCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    /** Result of checking an SMS code. */
    enum CodeCheck { OK, WRONG, EXPIRED }

    private final List<User> users;
    /** The app's latest release: {"ver", "minVer" (older installs must update), "url" (where the APK is served)}. */
    JsonObject apk;
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private WebData(List<User> users) {
        this.users = users;
    }

    static WebData load(String file) throws IOException {
        Seed seed = GSON.fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Seed.class);
        WebData data = new WebData(seed == null || seed.users == null ? new ArrayList<>() : seed.users);
        data.apk = seed == null ? null : seed.apk;
        return data;
    }

    synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    /** The user whose login name, mobile or e-mail this is. */
    synchronized User userByAccount(String account) {
        for (User user : users) {
            if (account.equals(user.loginName) || account.equals(user.mobile) || account.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    synchronized User userByMobile(String mobile) {
        for (User user : users) {
            if (mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    synchronized User userByEmail(String email) {
        for (User user : users) {
            if (email.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    /** A new account (registration): login name and nickname are the mobile; ID and GUID are new. */
    synchronized User addUser(String mobile, String email, String password) {
        long id = 10000;
        for (User user : users) {
            id = Math.max(id, Long.parseLong(user.ID));
        }
        User user = new User();
        user.loginName = mobile;
        user.mobile = mobile;
        user.email = email;
        user.password = password;
        user.ID = String.valueOf(id + 1);
        user.NickName = mobile;
        user.GUID = java.util.UUID.randomUUID().toString();
        user.RoleId = "1";
        users.add(user);
        return user;
    }

    synchronized User userByGuid(String guid) {
        for (User user : users) {
            if (guid.equalsIgnoreCase(user.GUID)) {
                return user;
            }
        }
        return null;
    }

    /** The user with this ID; the app sends it bare or as "u" + ID. */
    synchronized User userById(String id) {
        for (User user : users) {
            if (id.equals(user.ID) || id.equals("u" + user.ID)) {
                return user;
            }
        }
        return null;
    }

    synchronized User userByAvatar(String url) {
        for (User user : users) {
            if (url.equals(user.avatar)) {
                return user;
            }
        }
        return null;
    }

    /** A login went through: the user's profile is "not ready" for its guidPending next getguidmodel requests. */
    synchronized void loggedIn(User user) {
        user.guidWaits = user.guidPending;
    }

    /** Whether the getguidmodel record of this user is ready; counts one request down when it is not. */
    synchronized boolean guidReady(User user) {
        if (user.guidWaits > 0) {
            user.guidWaits--;
            return false;
        }
        return true;
    }

    /** Issues a fresh 6-digit code for this mobile, replacing any earlier one. */
    synchronized String newSmsCode(String mobile) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new SmsCode(code, System.currentTimeMillis()));
        return code;
    }

    /** Checks a code for this mobile; a code that passes is used up. */
    synchronized CodeCheck useSmsCode(String mobile, String code) {
        SmsCode sent = smsCodes.get(mobile);
        if (sent == null || System.currentTimeMillis() - sent.sentAt > SMS_CODE_LIFETIME_MS) {
            smsCodes.remove(mobile);
            return CodeCheck.EXPIRED;
        }
        if (!sent.code.equals(code)) {
            return CodeCheck.WRONG;
        }
        smsCodes.remove(mobile);
        return CodeCheck.OK;
    }
}
