package apps.investments.halaal.us.halaalinvestments.core.configuration;

import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;

public class Config {
    public static final String STAGING_SERVER_ADDRESS = "app-server.example/staging/admin/services/";
    public static final String ONLINE_SERVER_ADDRESS = "app-server.example/reality/admin/services/";

    /**
     * Evaluated once when the class loads, so later changes to the stored address do not reach
     * this field.
     */
    public static final String SERVER_URL_LIVE = "https://" + LongTermManager.getInstance().getServerAddress();

    public static final int VERSION = 2;
}
