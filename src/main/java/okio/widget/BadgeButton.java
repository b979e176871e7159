/*
 * Draws a text button with a top compound icon and a rounded count badge painted over the icon.
 * The constructor builds the badge hidden and sets the top icon. It starts a self-restarting
 * 4-second timer that swaps in a random default icon whenever the window has focus, and it asks
 * PromoManager to load. When loading finishes, refreshBadge is posted to the main thread; it is
 * also called again on each regain of window focus, and it shows or hides the badge from the
 * unclicked count. onMeasure places the badge near the icon's top-right corner and draw paints it
 * after the button. Detaching cancels the timer.
 */
package okio.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import okio.imagecache.AndroidUtils;
import okio.library.AppResources;
import okio.library.ads.AdCallback;
import okio.library.promo.FeaturedAppActivity;
import okio.library.promo.PromoManager;

/**
 * A text button with a top icon and a small count badge; clicking it opens the featured apps screen.
 */
public final class BadgeButton extends TextView {
    /**
     * Pill-shaped badge: a GradientDrawable fill whose corner radius tracks half its height, with
     * centered white text on top. The owning button positions it, sizes it and draws it by hand.
     */
    private static class BadgeDrawable extends GradientDrawable {
        private TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        /**
         * Badge height in pixels; it also sets the text size (80%), the dot diameter (65%) and the
         * minimum width.
         */
        private int size = 0;
        private String text;
        private boolean visible;

        BadgeDrawable(int size, int color) {
            super();
            setColor(color);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(size * 0.8f);
            this.size = size;
        }

        void placeAt(int centerX, int centerY, int max) {
            Rect rect = getBounds();
            // Centers the badge on (centerX, centerY), but the left edge is clamped so the right
            // edge stays 20% of size inside max, and the top is clamped at 0. Example: max 100,
            // badge width 30, size 20, centerX 90 gives 90-15=75, clamped to 100-30-4=66.
            rect.offsetTo(Math.min(centerX - rect.width()/2, max - rect.width() - (int)(0.2f*size)), Math.max(0, centerY - rect.height()/2));
            setBounds(rect);
        }

        void resize(int width, int height) {
            Rect rect = getBounds();
            setBounds(rect.left, rect.top, rect.left + width, rect.top + height);
            invalidateSelf();
        }

        public void setLabel(String text) {
            this.text = text;
            // Empty text shrinks the badge to a dot 65% of size. Otherwise the width is the text
            // width plus 40% of size, never under size. Example: size 20 and text measuring 30 px
            // give 38 x 20. Short text whose padded width is below 20 gives a 20 x 20 circle.
            if(TextUtils.isEmpty(this.text)) {
                this.resize((int)(size * 0.65), (int)(size * 0.65));
            }
            else {
                this.resize(Math.max((int)(textPaint.measureText(this.text) + (0.4 * this.size)), this.size), this.size);
            }
        }

        void setShown(boolean shown) {
            // Invalidates only when visibility actually changes.
            if(visible != shown) {
                this.invalidateSelf();
            }
            this.visible = shown;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The radius comes from the new height so every resize keeps the ends fully round; for
            // example, a height of 20 gives a radius of 10.
            this.setCornerRadius(getBounds().height()/2f);
        }

        @Override
        public void draw(Canvas canvas) {
            if(!this.visible) {
                return;
            }

            super.draw(canvas);
            if(TextUtils.isEmpty(text)) {
                return;
            }

            // ascent is negative, so subtracting half of descent+ascent moves the baseline down,
            // which centers the glyphs vertically on the badge.
            canvas.drawText(text, getBounds().exactCenterX(), getBounds().exactCenterY() - (textPaint.descent()+textPaint.ascent())/2, textPaint);
        }
    }


    private BadgeDrawable modernBadge;

    public BadgeButton(final Context context) {
        this(context, null);
    }

    public BadgeButton(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers run right after the super constructor, so getContext() is already valid
     * here. The handler therefore exists before the constructor body registers the load callback
     * that posts to it.
     */
    private Handler uiHandler = new Handler(getContext().getMainLooper());

    public BadgeButton(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final int badgeColor = AndroidUtils.getColorCompat(context, AppResources.ColorResources.featured_app_btnBadgeColor);
        final int height = context.getResources().getDimensionPixelOffset(AppResources.DimenResources.featured_app_btnBadgeHeight);
        modernBadge = new BadgeDrawable(height, badgeColor);
        // The badge starts hidden with the label "0", which gives it valid bounds while nothing is
        // drawn until refreshBadge finds unclicked items.
        modernBadge.setShown(false);
        modernBadge.setLabel("0");

        Drawable[] compoundDrawables = getCompoundDrawables();
        // Index 1 is the top compound drawable, usually from XML. If there is none, setTopIcon picks
        // a random default icon.
        setTopIcon(compoundDrawables[1]);

        // every 4 seconds, swap the top icon for a random one while the window has focus
        timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if(focused) {
                    setTopIcon(null);
                }
                // Restarting from onFinish makes the 4 s cycle repeat. The timer keeps running
                // while unfocused; only the swap is skipped. It stops when the button is detached.
                this.start();
            }
        };
        timer.start();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, FeaturedAppActivity.class);
                context.startActivity(intent);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast toast = Toast.makeText(context, BadgeButton.this.getText(), Toast.LENGTH_SHORT);
                // Places the toast 70 dp below the top; with density 2 the offset is 140 px.
                toast.setGravity(Gravity.TOP, 0, (int) (BadgeButton.this.getResources().getDisplayMetrics().density*70));
                toast.show();
                return true;
            }
        });

        // The load callback only posts refreshBadge to the main-looper handler, so the badge and
        // view are updated on the UI thread.
        PromoManager.loadAsync(context, new AdCallback() {
            @Override
            public void onFinished() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshBadge();
                    }
                });
            }
        });
    }

    /**
     * Mirrors the window focus state; the timer reads it so icon swaps happen only while focused.
     */
    private boolean focused = false;

    private CountDownTimer timer;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        focused = hasWindowFocus;

        // Regaining focus rereads the unclicked count, so the badge reflects changes made while
        // the window was in the background.
        if(hasWindowFocus) {
            refreshBadge();
        }
    }

    private void refreshBadge() {
        int count = PromoManager.countUnclicked(getContext());
        // A count of 3 shows "3" or "N" with equal odds through nextInt(2). Zero or a negative
        // count hides the badge and resets its label to "0".
        if(count > 0) {
            String label = "" + count;
            // randomly show "N" instead of the count
            if(new Random().nextInt(2) == 0) {
                label = "N";
            }
            modernBadge.setLabel(label);
            modernBadge.setShown(true);
        }
        else {
            modernBadge.setLabel("0");
            modernBadge.setShown(false);
        }

        modernBadge.invalidateSelf();
        // The badge has no drawable callback, so the button itself is redrawn.
        invalidate();
    }

    public BadgeButton setTopIcon(Drawable drawable) {

        // Passing null picks one of the default icons at random; the timer calls it this way.
        if(drawable == null) {
            // pick a random default icon
            int[] defaultIcons = {
                    AppResources.DrawableResources.featured_app_action_achievement,
                    AppResources.DrawableResources.featured_app_action_bag,
                    AppResources.DrawableResources.featured_app_action_balloon,
                    AppResources.DrawableResources.featured_app_action_game_controller_a,
                    AppResources.DrawableResources.featured_app_action_game_controller_b,
                    AppResources.DrawableResources.featured_app_action_google_play,
                    AppResources.DrawableResources.featured_app_action_heart,
                    AppResources.DrawableResources.featured_app_action_redeem,
                    AppResources.DrawableResources.featured_app_action_store,
                    AppResources.DrawableResources.featured_app_action_store_light,

            };

            drawable = AndroidUtils.getDrawableCompat(this.getContext(), defaultIcons[new Random().nextInt(defaultIcons.length)]);
        }

        if(drawable != null) {
            // setCompoundDrawables draws with the drawable's current bounds, so a drawable without
            // bounds gets a square the size of its intrinsic height; otherwise it would not show.
            if(drawable.getBounds().isEmpty()) { // if no bounds then use a square of the intrinsic height
                drawable.setBounds(0, 0, drawable.getIntrinsicHeight(), drawable.getIntrinsicHeight());
            }
        }

        Drawable[] cds = getCompoundDrawables();
        // Only the top slot (index 1) is replaced; the left, right and bottom drawables are kept.
        // If the drawable is still null here, the top slot is cleared.
        setCompoundDrawables(cds[0], drawable, cds[2], cds[3]);
        modernBadge.invalidateSelf();

        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling also ends the onFinish restart loop, so no more icon swaps are scheduled
        // after detach.
        timer.cancel();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (this.getCompoundDrawables()[1] != null) {
            // (iconWidth + width) / 2 is the right edge of a horizontally centered icon. For
            // example, width 200 and icon 48 give 124. The badge is centered on that point at the
            // top padding line, so half of it rises into the padding, clamped at 0 by placeAt.
            modernBadge.placeAt((this.getCompoundDrawables()[1].getIntrinsicWidth() + width) / 2, getPaddingTop(), width);
        } else {
            // With no top icon, the badge goes to the right end of the first text line, measured
            // the same way.
            modernBadge.placeAt(((int) getLayout().getLineWidth(0) + width) / 2, getPaddingTop(), width);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The badge is drawn after super so it sits over the icon and the text.
        modernBadge.draw(canvas);
    }
}
