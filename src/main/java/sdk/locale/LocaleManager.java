/*
 * Maps short language codes to Locales and applies one to app resources. On Android N and later,
 * attachLanguage wraps a non-empty language in a new localized context. Otherwise it changes the
 * resources in place through applyLanguage, which also saves the code in preferences and the SDK
 * config and, when forced, notifies listeners. toLocale serves both paths and falls back to the
 * system locale or English.
 */
package sdk.locale;

import app.core.GameSdk;

import app.sdk.util.SharedPrefsHelper;

import sdk.event.LanguageChangedEvent;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.sdk.game.event.EventDispatcher;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class LocaleManager {

    /**
     * The keys are the codes that every other method accepts, and "tw" maps to Locale.TAIWAN,
     * whose language is still "zh".
     */
    public static HashMap<String, Locale> localeMap = new HashMap<String, Locale>() {{
        put("en", Locale.ENGLISH);
        put("zh", Locale.CHINESE);
        put("tw", Locale.TAIWAN);
        put("ko", Locale.KOREAN);
        put("vi", new Locale("vi"));
    }};


    public static Context attachLanguage(Context context, String language) {
        // Only this branch returns a new context, while the else branch returns the same context
        // after changing its resources.
        if (!TextUtils.isEmpty(language) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = createLocalizedContext(context, language);
        } else {
            applyLanguage(context, language, false);
        }
        return context;
    }

    public static String normalizeLanguage(String locale) {
        // For example, "fr" or null becomes "en".
        return (isSupported(locale) ? locale : "en");
    }

    public static Locale toLocale(String locale) {
        if (isSupported(locale)) {
            return localeMap.get(locale);
        }
        // With code "fr" on a Korean device, the "ko" entry matches, so the full system locale,
        // region included, is returned.
        Locale systemLocale = Locale.getDefault();

        Set<String> supportedLanguages = localeMap.keySet();
        for (String key : supportedLanguages) {
            if (TextUtils.equals(localeMap.get(key).getLanguage(), systemLocale.getLanguage())) {
                return systemLocale;
            }
        }
        return Locale.ENGLISH;
    }

    private static boolean isSupported(String locale) {
        return localeMap.containsKey(locale);
    }

    public static void applyLanguage(Context context, String locale, boolean force) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(toLocale(locale));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // The raw code is saved, not the resolved Locale, so an unsupported code is stored as
        // given.
        SharedPrefsHelper.put(context, "language", locale);
        GameSdk.getInstance().getConfig().setLanguage(locale);

        if (force) {
            // Notifies listeners on both EventBus and EventDispatcher, and only when force is
            // true.
            EventBus.getDefault().post(new LanguageChangedEvent(locale));
            EventDispatcher.getInstance().dispatch(34, locale);
        }
    }

    private static Context createLocalizedContext(Context context, String locale) {
        Resources resources = context.getResources();
        Locale targetLocale = toLocale(locale);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(targetLocale);
        configuration.setLocales(new LocaleList(targetLocale));
        return context.createConfigurationContext(configuration);
    }
}
