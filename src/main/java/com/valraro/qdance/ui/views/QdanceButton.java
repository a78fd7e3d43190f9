/*
 * Button whose label comes from a LanguageController by key. The constructor reads the
 * buttonTextKey attribute. In the layout preview it shows the key itself; otherwise it injects the
 * controller and sets the label from it. setTextKey later swaps the label in the same way.
 * Injection happens only outside edit mode, so in a preview ls stays null and getLs or setTextKey
 * throw.
 */
package com.valraro.qdance.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.valraro.qdance.R;
import com.valraro.qdance.core.di.Injector;
import com.valraro.qdance.data.language.LanguageController;


import javax.inject.Inject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class QdanceButton extends AppCompatButton {
    @Inject
    public LanguageController ls;

    public QdanceButton(Context context) {
        this(context, null, 0, 6, null);
    }

    public QdanceButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public QdanceButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        TypedArray attributes =
                context.obtainStyledAttributes(attributeSet, R.styleable.QdanceButton, defStyle, defStyle);
        String textKey = attributes.getString(R.styleable.QdanceButton_buttonTextKey);
        if (isInEditMode()) {
            // The layout preview shows the raw key.
            if (!TextUtils.isEmpty(textKey)) {
                setText(textKey);
            }
        } else {
            // Must run before ls is read just below, or the lookup throws.
            Injector.getComponent().inject(this);
            LanguageController languageController = this.ls;
            String text = null;
            // Without a key, any android:text from the layout stays, as in edit mode.
            if (textKey != null) {
                if (languageController != null) {
                    text = languageController.getString(textKey);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("ls");
                    throw null;
                }
                setText(text);
            }
        }
        // Recycled on both branches, after the key string has already been read out.
        attributes.recycle();
    }

    public /*synthetic*/ QdanceButton(Context context, AttributeSet attributeSet, int defStyle, int mask,
                                      DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    /**
     * Throws UninitializedPropertyAccessException while ls is still null, as in edit mode.
     */
    public final LanguageController getLs() {
        LanguageController languageController = this.ls;
        if (languageController != null) {
            return languageController;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ls");
        throw null;
    }

    /**
     * Null is rejected, so ls can only be replaced by another controller.
     */
    public final void setLs(LanguageController languageController) {
        Intrinsics.checkParameterIsNotNull(languageController, "<set-?>");
        this.ls = languageController;
    }

    /**
     * Replaces the current label with the controller's string for key; throws if ls has not been
     * set.
     */
    public final void setTextKey(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        LanguageController languageController = this.ls;
        if (languageController != null) {
            setText(languageController.getString(key));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ls");
            throw null;
        }
    }
}
