/*
 * Header block with a title, a subtitle and a round avatar, filled from a HeaderInfo. The
 * constructor inflates header_view into this frame. bind writes the two texts and hands the
 * picture to the image loader, falling back to a bundled drawable, and setAvatarClickListener
 * wires taps on the avatar. Every child lookup here goes through findCachedViewById, which
 * remembers each id's view after the first search.
 */
package com.valraro.qdance.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.valraro.qdance.R;
import com.valraro.qdance.domain.pojo.HeaderInfo;

import com.valraro.common.view.ViewInflater;
import com.valraro.qdance.util.ImageLoader;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HeaderView extends FrameLayout {
    /**
     * Maps a view id to the child found for it; created on the first lookup.
     */
    private HashMap viewCache;

    public HeaderView(Context context) {
        this(context, null, 0, 6, null);
    }

    public HeaderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public HeaderView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflation runs before any lookup, so findCachedViewById has children to search.
        ViewInflater.inflate(this, R.layout.header_view, true);
    }

    public /*synthetic*/ HeaderView(Context context, AttributeSet attributeSet, int defStyle, int mask,
        DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    private final void loadAvatar(Object avatar) {
        ImageView imageView = (ImageView) findCachedViewById(R.id.header_avatar);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "header_avatar");
        // The callback adds a circle-crop transform to the Glide request so the avatar is drawn as
        // a circle.
        ImageLoader.load(imageView, avatar, new Function1<RequestBuilder<Drawable>, Unit>() {
            @Override // kotlin.jvm.functions.Function1
            public Unit invoke(RequestBuilder<Drawable> requestBuilder) {
                Intrinsics.checkParameterIsNotNull(requestBuilder, "it");
                requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * A found view is stored and returned on later calls without walking the tree again; a null
     * result is stored too, but because a null from the map counts as a miss, an id that is not
     * found is searched again on every call.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        View found = findViewById(viewId);
        this.viewCache.put(Integer.valueOf(viewId), found);
        return found;
    }

    public final void bind(HeaderInfo headerInfo) {
        Intrinsics.checkParameterIsNotNull(headerInfo, "headerInfo");
        QdanceTextView titleView = (QdanceTextView) findCachedViewById(R.id.header_title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "header_title");
        titleView.setText(headerInfo.getTitle());
        QdanceTextView subtitleView = (QdanceTextView) findCachedViewById(R.id.header_subtitle);
        Intrinsics.checkExpressionValueIsNotNull(subtitleView, "header_subtitle");
        subtitleView.setText(headerInfo.getSubtitle());
        Object picture = headerInfo.getPicture();
        // A missing picture falls back to the ic_avatar resource id, boxed as an Integer, so
        // loadAvatar always receives a non-null source.
        if (picture == null) {
            picture = Integer.valueOf(R.drawable.ic_avatar);
        }
        loadAvatar(picture);
    }

    public final void setAvatarClickListener(Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        ((ImageView) findCachedViewById(R.id.header_avatar)).setOnClickListener(
            new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    listener.invoke();
                }
            });
    }
}
