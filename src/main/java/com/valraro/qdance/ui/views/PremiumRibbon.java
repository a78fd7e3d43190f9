/*
 * Draws a two-layer ribbon: a flat-coloured back shape and, over it, a gradient-filled front shape
 * shifted down by a tenth of the height. Both paths are rebuilt from the current size on every
 * draw, while both paints are created lazily on first use and then kept, so the front gradient
 * spans the size the view had at its first draw. The back shape is drawn first, so the front
 * covers it wherever they overlap. The back then shows only along the top strip and beside the
 * right edge.
 */
package com.valraro.qdance.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valraro.qdance.R;
import app.common.core.style.GradientColors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;

public final class PremiumRibbon extends View {
    static final /* synthetic */ KProperty[] delegatedProperties;
    /**
     * Flat Paint for the back shape, built on its first read by getBackgroundColor.
     */
    private final Lazy backgroundColorLazy;
    /**
     * Gradient Paint for the front shape, built on its first read by getForegroundColor.
     */
    private final Lazy foregroundColorLazy;

    public PremiumRibbon(Context context) {
        this(context, null, 0, 6, null);
    }

    public PremiumRibbon(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public PremiumRibbon(final Context context, AttributeSet attributeSet,
        int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.backgroundColorLazy = LazyKt.lazy(new Function0<Paint>() {
            public final Paint invoke() {
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                // Colour resource tc_white, resolved from the constructor's context, which the
                // lambda captures as final.
                paint.setColor(ContextCompat.getColor(context, R.color.tc_white));
                return paint;
            }
        });
        this.foregroundColorLazy =
            LazyKt.lazy(new Function0<Paint>() {
                public final Paint invoke() {
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.FILL);
                    // Diagonal gradient from the top-left corner to the bottom-right corner of the
                    // size at first draw, mirrored beyond it.
                    paint.setShader(
                        new LinearGradient(0.0f, 0.0f, (float) PremiumRibbon.this.getWidth(),
                            (float) PremiumRibbon.this.getHeight(), GradientColors.getColors(),
                            GradientColors.getPositions(), Shader.TileMode.MIRROR));
                    return paint;
                }
            });
    }

    public /*synthetic*/ PremiumRibbon(Context context, AttributeSet attributeSet, int defStyle, int mask,
        DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    private final Path createBackgroundPath(float width, float height) {
        Path path = new Path();
        path.reset();
        path.moveTo(0.0f, 0.0f);
        path.lineTo(width, 0.0f);
        // The back shape covers the top 90% of the height, with a notch whose point is 5% in from
        // the right; for width 200 and height 40 the points are (0,0), (200,0), (190,18),
        // (200,36), (0,36).
        path.lineTo(0.95f * width, 0.45f * height);
        path.lineTo(width, 0.9f * height);
        path.lineTo(0.0f, 0.9f * height);
        path.close();
        return path;
    }

    private final Path createForegroundPath(float width, float height) {
        Path path = new Path();
        path.reset();
        // The front shape covers the lower 90% and ends 5% short of the right edge, with its notch
        // point a further 5% in; for 200 by 40 the points are (0,4), (190,4), (180,20), (190,40),
        // (0,40).
        path.moveTo(0.0f, 0.1f * height);
        path.lineTo(0.95f * width, 0.1f * height);
        path.lineTo(0.9f * width, 0.5f * height);
        path.lineTo(0.95f * width, height);
        path.lineTo(0.0f, height);
        path.close();
        return path;
    }

    private final Paint getBackgroundColor() {
        return (Paint) this.backgroundColorLazy.getValue();
    }

    private final Paint getForegroundColor() {
        return (Paint) this.foregroundColorLazy.getValue();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            // The back is drawn first so the front layer paints over it.
            canvas.drawPath(createBackgroundPath((float) getWidth(), (float) getHeight()),
                    getBackgroundColor());
        }
        if (canvas != null) {
            canvas.drawPath(createForegroundPath((float) getWidth(), (float) getHeight()),
                    getForegroundColor());
        }
    }

    static {
        KProperty[] propertyArr = new KProperty[2];
        PropertyReference1Impl backgroundColorReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PremiumRibbon.class), "backgroundColor", "getBackgroundColor()Landroid/graphics/Paint;");
        Reflection.property1(backgroundColorReference);
        propertyArr[0] = backgroundColorReference;
        PropertyReference1Impl foregroundColorReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PremiumRibbon.class), "foregroundColor", "getForegroundColor()Landroid/graphics/Paint;");
        Reflection.property1(foregroundColorReference);
        propertyArr[1] = foregroundColorReference;
        delegatedProperties = propertyArr;
    }
}
