package com.valraro.qdance.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.r.d.k_2;
import com.bumptech.glide.r.RequestOptions;
import com.valraro.qdance.domain.pojo.HeaderInfo;

import app.main.res.DrawableRes;
import app.main.res.IdRes;
import app.main.res.LayoutRes;
import app.common.ui.extensions.ImageLoader;
import app.common.ui.extensions.ViewInflater;

import java.util.HashMap;

import l.Unit;
import l.z.c.Function0;
import l.z.c.Function1;
import l.z.d.DefaultConstructorMarker;
import l.z.d.Intrinsics;

/**
 * Header with a title, a subtitle and an avatar. Views are looked up by id and cached.
 */
public final class HeaderView extends FrameLayout {
    /**
     * Created on the first findCachedViewById call and never cleared, so a cached view stays in
     * use even if its id is later found elsewhere.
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
        Intrinsics.b(context, "context");
        // Attached to this view on inflate, so the header_* ids can be found here right after
        // construction.
        ViewInflater.inflate(this, LayoutRes.header_view, true);
    }

    public /*synthetic*/ HeaderView(Context context, AttributeSet attributeSet, int defStyle, int mask,
        DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    private final void loadAvatar(Object avatar) {
        ImageView imageView = (ImageView) findCachedViewById(IdRes.header_avatar);
        Intrinsics.a(imageView, "header_avatar");
        ImageLoader.load$default(imageView, avatar, null, new Function1<RequestBuilder<Drawable>, Unit>() {
            @Override // l.z.c.Function1
            public Unit a(RequestBuilder<Drawable> requestBuilder) {
                Intrinsics.b(requestBuilder, "it");
                requestBuilder.a(RequestOptions.b(new k_2()));
                return Unit.a;
            }
        }, 2, null);
    }

    /**
     * A lookup that finds nothing is stored as null, and a null entry counts as a miss, so
     * findViewById runs again on every later call for that id.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(viewId);
        this.viewCache.put(Integer.valueOf(viewId), findViewById);
        return findViewById;
    }

    public final void bind(HeaderInfo headerInfo) {
        Intrinsics.b(headerInfo, "headerInfo");
        // The layout must use QdanceTextView for this id, or the cast fails.
        QdanceTextView titleView = (QdanceTextView) findCachedViewById(IdRes.header_title);
        Intrinsics.a(titleView, "header_title");
        titleView.setText(headerInfo.getTitle());
        QdanceTextView subtitleView = (QdanceTextView) findCachedViewById(IdRes.header_subtitle);
        Intrinsics.a(subtitleView, "header_subtitle");
        subtitleView.setText(headerInfo.getSubtitle());
        Object picture = headerInfo.getPicture();
        // With no picture, the ic_avatar drawable id is loaded instead, so loadAvatar never
        // receives null.
        if (picture == null) {
            picture = Integer.valueOf(DrawableRes.ic_avatar);
        }
        loadAvatar(picture);
    }

    public final void setAvatarClickListener(Function0<Unit> listener) {
        Intrinsics.b(listener, "listener");
        ((ImageView) findCachedViewById(IdRes.header_avatar)).setOnClickListener(
            new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    listener.invoke();
                }
            });
    }
}
