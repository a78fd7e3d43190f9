package com.valraro.qdance.core.di;

import com.valraro.qdance.data.repository.ContentRepository;
import com.valraro.qdance.data.user.UserPii;
import com.valraro.qdance.radio.RadioService;
import com.valraro.qdance.ui.articledetail.ArticleDetailActivity;
import com.valraro.qdance.ui.articledetail.ArticleDetailViewModel;
import com.valraro.qdance.ui.payment.PaymentActivity;
import com.valraro.qdance.ui.playlist.PlaylistViewModel;
import com.valraro.qdance.ui.push.PermissionRequestActivity;
import com.valraro.qdance.ui.timetable.TimetableFragment;
import com.valraro.qdance.ui.views.QdanceButton;
import com.valraro.qdance.ui.views.QdanceTextView;

/**
 * What the app asks of its dependency graph: the view models of its screens, the injection of
 * the classes that the framework creates, and the signed-in user's data.
 */
public interface ViewModelFactory {

    UserPii getUserPii();

    ContentRepository getContentRepository();

    ArticleDetailViewModel articleDetailViewModel();

    PlaylistViewModel createPlaylistViewModel();

    void inject(QdanceButton button);

    void inject(QdanceTextView textView);

    void inject(ArticleDetailActivity activity);

    void inject(PaymentActivity activity);

    void inject(RadioService service);

    void inject(TimetableFragment fragment);

    void inject(PermissionRequestActivity activity);
}
