/*
 * Lists what the Dagger graph must supply. Provision methods hand out the user data, the content
 * repository and each screen's view model. Inject methods fill the injected members of the
 * activities, fragments, views and radio service that Android creates itself. InjectComponent
 * extends this interface, and Injector keeps the built graph behind it.
 */
package com.valraro.qdance.core.di;

import com.valraro.qdance.data.repository.ContentRepository;
import com.valraro.qdance.data.user.UserPii;
import com.valraro.qdance.radio.RadioService;
import com.valraro.qdance.ui.articledetail.ArticleDetailActivity;
import com.valraro.qdance.ui.articledetail.ArticleDetailViewModel;
import com.valraro.qdance.ui.content.ContentFragment;
import com.valraro.qdance.ui.eventdetail.EventDetailActivity;
import com.valraro.qdance.ui.eventdetail.EventDetailViewModel;
import com.valraro.qdance.ui.main.MainActivity;
import com.valraro.qdance.ui.main.MainViewModel;
import com.valraro.qdance.ui.other.OtherFragment;
import com.valraro.qdance.ui.payment.PaymentActivity;
import com.valraro.qdance.ui.playlist.PlaylistViewModel;
import com.valraro.qdance.ui.push.PermissionRequestActivity;
import com.valraro.qdance.ui.screen.ScreenFragment;
import com.valraro.qdance.ui.showdetail.ShowDetailActivity;
import com.valraro.qdance.ui.splash.SplashActivity;
import com.valraro.qdance.ui.splash.SplashViewModel;
import com.valraro.qdance.ui.timetable.TimetableFragment;
import com.valraro.qdance.ui.tutorial.TutorialActivity;
import com.valraro.qdance.ui.tutorial.TutorialViewModel;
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

    /**
     * Dagger matches provision methods by their return type, so the names create, createViewModel
     * and the rest carry no meaning of their own.
     */
    SplashViewModel createViewModel();

    TutorialViewModel create();

    MainViewModel createMainViewModel();

    EventDetailViewModel createEventDetailViewModel();

    /**
     * Members injection goes by the declared parameter type: an instance of a subclass passed here
     * gets only the members that QdanceButton and its supertypes declare.
     */
    void inject(QdanceButton button);

    void inject(QdanceTextView textView);

    void inject(ArticleDetailActivity activity);

    void inject(PaymentActivity activity);

    void inject(RadioService service);

    void inject(TimetableFragment fragment);

    void inject(PermissionRequestActivity activity);

    void inject(SplashActivity activity);

    void inject(TutorialActivity activity);

    void inject(MainActivity activity);

    void inject(EventDetailActivity activity);

    void inject(ShowDetailActivity activity);

    void inject(ContentFragment fragment);

    void inject(OtherFragment fragment);

    void inject(ScreenFragment fragment);
}
