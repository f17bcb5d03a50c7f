/*
 * Shows up to eight favorite books in fixed slots fav1 to fav8, plus one slot for an add button.
 * setItems copies the list, and fill lays it out. Book slots get a thumbnail, a title, a click
 * listener and the book as their tag. The slot after the last book holds the add layout, and any
 * later slots become invisible. Book clicks go to onClickListener, which can read the book from
 * the view tag.
 */
package com.zenvivex.mirelia.ui.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.utils.ImageFinder
import com.zenvivex.mirelia.shared.ImageType
import com.squareup.picasso.Picasso

import api.model.Book

class FavoriteViewHolder(
    itemView: View, private val onClickListener: View.OnClickListener,
    playButtonListener: View.OnClickListener?, addButtonListener: View.OnClickListener?
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        const val numberOfItems: Int = 8
    }

    private val items: MutableList<Book> = ArrayList()
    private val addLayout: View

    init {
        // Inflated against itemView for its layout params but not attached; fill later moves it
        // into the card that follows the last book.
        addLayout = LayoutInflater.from(itemView.context).inflate(
            R.layout.add_favorite_button               , itemView as ViewGroup, false
        )
        itemView.findViewById<ImageButton>(R.id.play_button).setOnClickListener {
                view: View -> playButtonListener?.onClick(view) }
        addLayout.findViewById<ImageButton>(R.id.add_favorite_button).setOnClickListener {
                view: View -> addButtonListener?.onClick(view) }
    }

    private fun fill() {
        // A view can have only one parent, so the add layout is detached from its previous card
        // before fill may add it again.
        val addButtonParent = addLayout.parent as ViewGroup?
        addButtonParent?.removeView(addLayout)
        for (i in 0 until numberOfItems) {
            val id = itemView.resources.getIdentifier(
                "fav${i + 1}", "id", itemView.context.packageName
            )
            val image = itemView.findViewById<ImageView>(id)
            val cardView = image.parent as CardView
            // With 3 books, fav1 to fav3 show books, fav4 holds the add button and fav5 to fav8
            // are invisible. With 8 or more books no slot index reaches items.size, so no add
            // button appears and books past the eighth are left out.
            if (i < items.size) {
                val book = items[i]
                val thumb = ImageFinder.instance.findByImageType(
                    book.images, ImageType.SmallSquare
                )
                thumb?.url?.let {
                    Picasso.get().load(it)
                        .noFade()
                        .fit()
                        .centerInside()
                        .into(image)
                }
                image.contentDescription = book.title
                image.tag = book
                image.setOnClickListener(onClickListener)
                image.visibility = View.VISIBLE
                cardView.visibility = View.VISIBLE
            } else if (i == items.size) {
                cardView.visibility = View.VISIBLE
                cardView.addView(addLayout)
                image.tag = null
                image.setImageDrawable(null)
                image.contentDescription = null
                image.setOnClickListener(null)
                image.visibility = View.GONE
            } else {
                // INVISIBLE keeps this card's space in the row, unlike the GONE used for the
                // image.
                cardView.visibility = View.INVISIBLE
                image.tag = null
                image.setImageDrawable(null)
                image.contentDescription = null
                image.setOnClickListener(null)
                image.visibility = View.GONE
            }
        }
    }

    fun setItems(items: List<Book>?) {
        this.items.clear()
        // A null list leaves the copy empty, so fav1 shows the add button.
        if (items != null) {
            this.items.addAll(items)
        }
        fill()
    }
}
