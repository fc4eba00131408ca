/*
 * Event posted on EventBus when LocaleManager applies a language with force set.
 */
package sdk.event;

public class LanguageChangedEvent {
    public LanguageChangedEvent(String lang) {
    }
}
