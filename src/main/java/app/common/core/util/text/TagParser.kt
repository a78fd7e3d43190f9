package app.common.core.util.text

/**
 * Turns the markup of the content API into the HTML that the screens show.
 */
object TagParser {

    /**
     * Line breaks become `<br>`; null stays null.
     */
    @JvmStatic
    fun parseTags(text: String?): String? = text?.replace("\r\n", "\n")?.replace("\n", "<br>")
}
