package org.calbetec.compass

/**
 * The languages the language screen offers, each stored as its text (a locale's language code,
 * with the country after an underscore where one is named). DEFAULT follows the system.
 */
enum class ELanguage(private val text: String)
{
    DEFAULT("default"),
    EN("en"),
    DE("de"),
    FA("fa"),
    FI("fi"),
    FR("fr"),
    IT("it"),
    IW("iw"),
    RU("ru"),
    AR("ar"),
    ES("es"),
    HI("hi"),
    KO("ko"),
    JA("ja"),
    PL("pl"),
    PT("pt"),
    TR("tr"),
    VI("vi"),
    ZH("zh"),
    ZH_TW("zh_TW"),
    SV("sv"),
    NL("nl");

    fun toText(): String = text

    companion object
    {
        // Text that names no language gives DEFAULT.
        fun fromText(text: String): ELanguage = values().firstOrNull { it.text == text } ?: DEFAULT
    }
}
