/*
 * Keeps the created realty and the last filter in plain fields of a lazily created singleton, so
 * both are lost when the process ends. Getters return the very objects the setters stored, and
 * these accessors are not synchronized.
 */
package apps.investments.halaal.us.halaalinvestments.core.mangers;

import apps.investments.halaal.us.halaalinvestments.core.models.filter.FilterModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.RealtyModel;

/**
 * In-memory values that live only while the process does: the realty just created (for the image
 * upload) and the last search filter.
 */
public class ShortTermManager {

    /**
     * Created by the first getInstance() call; that method is synchronized so two threads cannot
     * create two instances.
     */
    private static ShortTermManager mInstance;

    // nothing sets it, so it stays null and requests without a stored token go without one
    private String authToken;
    private RealtyModel realtyModel;
    private FilterModel filterModel;

    public static synchronized ShortTermManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShortTermManager();
        }
        return mInstance;
    }

    public String getAuthToken() {
        return authToken;
    }

    public RealtyModel getRealtyModel() {
        return realtyModel;
    }

    public void setRealtyModel(RealtyModel realtyModel) {
        this.realtyModel = realtyModel;
    }

    public FilterModel getFilterModel() {
        return filterModel;
    }

    public void setFilterModel(FilterModel filterModel) {
        this.filterModel = filterModel;
    }
}
