/*
 * Custom view that fills a ribbon-shaped path with a gradient. onDraw builds the path from the
 * current width and height on each call and fills it with a Paint created lazily on the first
 * draw. Because that Paint, with its LinearGradient, is built only once, the gradient spans the
 * size the view had at that first draw, and later size changes keep that span.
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

import app.common.core.style.GradientColors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;

public final class MembersRibbon extends View {
    static final /* synthetic */ KProperty[] delegatedProperties;
    /**
     * Holds the gradient Paint until it is first read; getBackgroundColor is its only reader.
     */
    private final Lazy backgroundColorLazy;

    public MembersRibbon(Context context) {
        this(context, null, 0, 6, null);
    }

    public MembersRibbon(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public MembersRibbon(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.backgroundColorLazy =
            LazyKt.lazy(new Function0<Paint>() {
                public final Paint invoke() {
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.FILL);
                    // The gradient runs diagonally from the top-left corner to the bottom-right
                    // corner; MIRROR reflects the colours beyond that span.
                    paint.setShader(
                        new LinearGradient(0.0f, 0.0f, (float) MembersRibbon.this.getWidth(),
                            (float) MembersRibbon.this.getHeight(), GradientColors.getColors(),
                            GradientColors.getPositions(), Shader.TileMode.MIRROR));
                    return paint;
                }
            });
    }

    public /*synthetic*/ MembersRibbon(Context context, AttributeSet attributeSet, int defStyle, int mask,
        DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    // Ribbon shape with a notch cut into the right edge.
    private final Path createPath(float width, float height) {
        Path path = new Path();
        path.reset();
        path.moveTo(0.0f, 0.0f);
        path.lineTo(width, 0.0f);
        // The inner point sits 5% in from the right edge at mid-height; for width 200 and height
        // 40 the points are (0,0), (200,0), (190,20), (200,40), (0,40).
        path.lineTo(0.95f * width, 0.5f * height);
        path.lineTo(width, height);
        path.lineTo(0.0f, height);
        path.close();
        return path;
    }

    private final Paint getBackgroundColor() {
        return (Paint) this.backgroundColorLazy.getValue();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The null check keeps drawPath from running when no canvas is passed; a new Path is built
        // on every draw.
        if (canvas != null) {
            canvas.drawPath(createPath((float) getWidth(), (float) getHeight()), getBackgroundColor());
        }
    }

    static {
        KProperty[] propertyArr = new KProperty[1];
        // Reference to the lazily backed backgroundColor property, described by its name and
        // getter signature.
        PropertyReference1Impl backgroundColorReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MembersRibbon.class), "backgroundColor", "getBackgroundColor()Landroid/graphics/Paint;");
        Reflection.property1(backgroundColorReference);
        propertyArr[0] = backgroundColorReference;
        delegatedProperties = propertyArr;
    }
}
