package unnamed;

/** The biometric prompt's texts after defaults and truncation (PluginDispatcher.buildPromptInfo). */
public final class PromptTexts {
    public final String title;
    public final String subtitle;
    public final String negativeText;

    public PromptTexts(String title, String subtitle, String negativeText) {
        this.title = title;
        this.subtitle = subtitle;
        this.negativeText = negativeText;
    }
}
