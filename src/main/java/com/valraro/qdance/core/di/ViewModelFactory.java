package com.valraro.qdance.core.di;

import com.valraro.qdance.data.user.UserPii;
import com.valraro.qdance.ui.views.QdanceButton;
import com.valraro.qdance.ui.views.QdanceTextView;

/**
 * What the app asks of its dependency graph: the view models of its screens, the injection of
 * the classes that the framework creates, and the signed-in user's data.
 */
public interface ViewModelFactory {

    UserPii getUserPii();

    void inject(QdanceButton button);

    void inject(QdanceTextView textView);
}
