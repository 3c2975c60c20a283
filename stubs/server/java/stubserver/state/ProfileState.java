package stubserver.state;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the replacement for the app's backend (which can't be had): the users' avatars, as
 * uploaded from the cropping screen (user/updateUserInfo, file part img), by user id.
 */
public final class ProfileState {

    public final Map<String, byte[]> avatars = new HashMap<>();
}
