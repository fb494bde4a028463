/*
 * One card on the board: an ImageView that shows either the shared cover drawable or the card's
 * own face drawable, plus a locked flag. flip and hide only swap the shown image and leave the
 * lock alone, so the caller keeps image and lock in step.
 */
package com.obbetix.thepairs.entities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbetix.thepairs.R;

@SuppressLint("NewApi")
public class Card {
	ImageView image;
	private int coverImage;
	/**
	 * Drawable resource id of the face; callers also compare it to decide whether two cards match.
	 */
	private int mainImage;
	/**
	 * Set by callers while a card is picked or matched, so taps on it are ignored.
	 */
	private boolean isLocked;

	public Card(Context context, int mainImage) {
		super();
		this.mainImage = mainImage;
		this.coverImage = R.drawable.cover;
		this.isLocked = false;
		this.image = new ImageView(context);
		// Square card_size box, given LinearLayout params because the card goes into a
		// LinearLayout row.
		this.image.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.card_size), context.getResources().getDimensionPixelSize(R.dimen.card_size)));
		this.image.setPadding(context.getResources().getDimensionPixelSize(R.dimen.image_view_padding), context.getResources().getDimensionPixelSize(R.dimen.image_view_padding), context.getResources().getDimensionPixelSize(R.dimen.image_view_padding), context.getResources().getDimensionPixelSize(R.dimen.image_view_padding));
		// Every card starts face down.
		this.image.setImageResource(this.coverImage);
	}

	public void flip() {
		this.image.setImageResource(this.mainImage);
	}
	public void hide() {
		this.image.setImageResource(this.coverImage);
	}
	// ////////////////////Getters and Setters//////////////////////////////
	public ImageView getImage() {
		return image;
	}

	public void setImage(ImageView image) {
		this.image = image;
	}

	public int getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(int coverImage) {
		this.coverImage = coverImage;
	}

	public int getMainImage() {
		return mainImage;
	}

	/**
	 * Doesn't redraw; a face-down card shows the new face on its next flip.
	 */
	public void setMainImage(int mainImage) {
		this.mainImage = mainImage;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

}
