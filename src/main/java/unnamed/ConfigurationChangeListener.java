package unnamed;

import android.app.Activity;
import android.content.res.Configuration;

public final class ConfigurationChangeListener implements ObjectConsumer {

    public final ActivityInfoTracker configHolder;
    public final Activity activity;

    public ConfigurationChangeListener(ActivityInfoTracker configHolder, Activity activity) {
        this.configHolder = configHolder;
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        Configuration configuration = (Configuration) value;
        ActivityInfoTracker configHolder = this.configHolder;
        ActivityInfoListener callback = configHolder.callback;
        if (callback != null) {
            Activity activity = this.activity;
            callback.onActivityInfoChanged(activity, configHolder.computeInfo(activity));
        }
    }
}
