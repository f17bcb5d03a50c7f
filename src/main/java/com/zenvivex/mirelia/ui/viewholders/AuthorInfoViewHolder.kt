/*
 * Binds an author's name, avatar and biography into a header with a collapsible description. While
 * expanded is false, setting author shows only the biography's first sentence plus a details link.
 * Tapping that link sets expanded and swaps in the full text saved in mFullDescription. Other
 * links in the short text open as routes through the current MainActivity. The init block sets how
 * the description view creates its TextViews and fades between texts.
 */
package com.zenvivex.mirelia.ui.viewholders

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import api.model.Author
import com.zenvivex.mirelia.MireliaApplication
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.ViewAuthorInfoBinding
import com.zenvivex.mirelia.infrastructure.utils.ImageFinder
import com.zenvivex.mirelia.infrastructure.utils.SpanTextUtils
import com.zenvivex.mirelia.ui.MainActivity
import com.zenvivex.mirelia.shared.ImageType
import com.squareup.picasso.Picasso
import java.util.Locale
import java.util.regex.Pattern

class AuthorInfoViewHolder(val binding: ViewAuthorInfoBinding) : RecyclerView.ViewHolder(binding.root) {
    private var mFullDescription: CharSequence? = null
    /**
     * Once true, later binds show the full biography at once; nothing in this class resets it.
     */
    var expanded = false

    var author: Author? = null
        set(author) {
            field = author

            Picasso.get().cancelRequest(binding.authorAvatarImage)

            // A null author keeps the previous name, avatar and description on screen; only the
            // pending avatar request is cancelled.
            if (author == null) {
                return
            }

            binding.nameLabel.text = author.name

            val avatarImage = ImageFinder.instance.findByImageType(author.images, ImageType.SmallSquare)
            avatarImage?.url?.let {
                Picasso.get().load(it)
                    .placeholder(R.drawable.person)
                    .error(R.drawable.person)
                    .noFade()
                    .fit().centerCrop().into(binding.authorAvatarImage)
            }

            // A null or blank biography skips this block, leaving the description and
            // mFullDescription as they were.
            author.biography
                ?.trim()
                ?.takeIf { it.isNotBlank() }
                ?.let { fullDescription ->

                    // While collapsed, only the first sentence is shown, followed by a "details" link
                    var shortDescriptionShown = false
                    if (!expanded) {

                        // Matches the first run of text that ends at ., ! or ?, plus an optional
                        // closing quote, and is followed by whitespace or end of line. Punctuation
                        // with no whitespace after it, as in "3.5", stays inside the sentence, so
                        // "Sold 3.5 million. Retired." yields "Sold 3.5 million."
                        val matcher = Pattern.compile(
                            """[^.!?\s][^.!?]*(?:[.!?](?!['"]?\s|${'$'})[^.!?]*)*[.!?]?['"]?(?=\s|${'$'})""",
                            Pattern.MULTILINE or Pattern.COMMENTS
                        ).matcher(fullDescription)
                        if (matcher.find()) {
                            val firstSentence = matcher.group().trim { it <= ' ' }
                            // Written as an anchor so that fromHtml turns it into a URLSpan whose
                            // URL is routeFullDescription.
                            val link = String.format(
                                Locale.getDefault(),
                                "   <a href=\"%s\">%s</a>",
                                routeFullDescription,
                                itemView.context.getString(R.string.description_details).uppercase(Locale.getDefault())
                            )

                            val fullSpan = SpannableStringBuilder(
                                HtmlCompat.fromHtml("$firstSentence$link", HtmlCompat.FROM_HTML_MODE_LEGACY)
                            )
                            val spans = fullSpan.getSpans(0, fullSpan.length, URLSpan::class.java)
                            spans.forEach {
                                // mFullDescription is assigned later in this setter, before any
                                // tap can occur, so the details branch finds it set.
                                SpanTextUtils.applyLinkColorSpan(fullSpan, it, itemView.context) {
                                    it ?: return@applyLinkColorSpan
                                    // Any other URL opens as a route only when the current
                                    // activity is a MainActivity.
                                    when (it) {
                                        routeFullDescription -> {
                                            expanded = true
                                            binding.description.setText(mFullDescription)
                                        }
                                        else -> {
                                            (MireliaApplication.getCurrentActivity() as? MainActivity)?.openRoute(
                                                it,
                                                "author_description_link"
                                            )
                                        }
                                    }
                                }
                            }

                            binding.description.setText(fullSpan)
                            shortDescriptionShown = true
                        }
                    }

                    val str = fullDescription
                        .trim { it <= ' ' }

                    // HTML parsing collapses raw line breaks, so each run of tabs, newlines or
                    // form feeds becomes one <br/>: "a\n\nb" turns into "a<br/>b".
                    val descriptionStr = str.replace("[\t\n\r\\f]+".toRegex(), "<br/>")
                    val spannable = SpannableString(descriptionStr)
                    Linkify.addLinks(spannable, Linkify.WEB_URLS)
                    val formattedDescription =
                        HtmlCompat.fromHtml(spannable.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    val fullDescriptionStr = SpannableStringBuilder(formattedDescription)
                    val spans = fullDescriptionStr.getSpans(0, formattedDescription.length, URLSpan::class.java)
                    spans.forEach {
                        SpanTextUtils.applyLinkColorSpan(fullDescriptionStr, it, itemView.context, null)
                    }

                    mFullDescription =
                        fullDescriptionStr.subSequence(0, fullDescriptionStr.length)

                    // This also covers the expanded state and text in which no first sentence was
                    // found.
                    if (!shortDescriptionShown) {
                        binding.description.setText(mFullDescription)
                    }
                }
        }

    init {

        // Each TextView made here gets the route-aware movement method so its link spans respond
        // to taps.
        binding.description.setFactory {
            val textView =
                LayoutInflater.from(itemView.context)
                    .inflate(R.layout.description_label, binding.description, false) as TextView

            textView.movementMethod = SpanTextUtils.RouteLinkMovementMethod.INSTANCE
            textView
        }

        binding.description.inAnimation =
            AnimationUtils.loadAnimation(itemView.context, android.R.anim.fade_in)
        binding.description.outAnimation =
            AnimationUtils.loadAnimation(itemView.context, android.R.anim.fade_out)
    }

    companion object {
        /**
         * Sentinel URL that tells the details link apart from real links in the click callback.
         */
        private const val routeFullDescription = "imob:details"
    }
}
