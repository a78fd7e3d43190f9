/*
 * SplashActivity shows a loading screen while a SplashViewModel works out where the app should go,
 * and turns each outcome into a screen change. In onStart it subscribes six callbacks to the view
 * model: error, main screen, tutorial, optional update, forced update and blocked app. It gathers
 * those subscriptions in one CompositeDisposable that onStop clears, so callbacks arrive only
 * while the activity is started. Update outcomes go through the injected UpdateController, which
 * either hands over update info and a manager to launch the Play update flow, or runs a fallback
 * that shows a dialog. The update value stored just before a flow launches is read back in
 * onActivityResult to decide what comes next; injected fields are set in onCreate, so code that
 * reads them must run after it.
 */
package com.valraro.qdance.ui.splash;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.valraro.qdance.R;
import com.valraro.common.view.ViewInflater;
import com.valraro.qdance.core.di.ViewModelFactory;
import com.valraro.qdance.core.di.Injector;
import com.valraro.qdance.core.update.UpdateController;
import com.valraro.qdance.data.language.LanguageController;
import com.valraro.qdance.domain.pojo.init.AppStatus;
import com.valraro.qdance.domain.pojo.init.Tutorial;
import com.valraro.qdance.dto.AppUpdateAvailable;
import com.valraro.qdance.radio.RadioService;
import com.valraro.qdance.radio.RadioServiceUtils;
import com.valraro.qdance.ui.main.MainActivity;
import com.valraro.qdance.ui.tutorial.TutorialActivity;
import com.valraro.qdance.ui.views.QdanceButton;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.rxkotlin.DisposableKt;

import java.util.HashMap;

import javax.inject.Inject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;

import timber.log.Timber;

/**
 * A splash screen.
 */
public final class SplashActivity extends androidx.appcompat.app.AppCompatActivity {
  /**
   * Holds every subscription made in onStart; clear in onStop disposes them but leaves the
   * container usable, so the next onStart can add to it again.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Resolves the SplashViewModel on first access through ViewModelInitializer; it is set up in the
   * constructor, before injection has run.
   */
  private final Lazy viewModelLazy;
  /**
   * Filled by Injector in onCreate; each read checks for null and throws the
   * uninitialized-property exception if it happens earlier.
   */
  @Inject
  public UpdateController updateController;
  /**
   * Also set in onCreate; both dialog paths pass it on to their dialog after the same null check.
   */
  @Inject
  public LanguageController languageController;
  /**
   * Stored just before the immediate flow launches, so that a failed result in onActivityResult
   * can reopen the forced-update dialog with the same status.
   */
  private AppStatus.UpdateRequired pendingUpdate;
  /**
   * Stored just before the flexible flow launches; when a result with request code 321 arrives, a
   * non-null value is handed back to the view model.
   */
  private AppUpdateAvailable pendingAvailableUpdate;
  /**
   * Map from view id to view, filled by findCachedViewById and created on the first lookup.
   */
  private HashMap viewCache;
  /**
   * Single reflective handle to the viewModel property, filled in the static initializer below.
   */
  static final KProperty[] delegatedProperties = new KProperty[1];

  static {
    PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SplashActivity.class), "viewModel", "getViewModel()Lcom/valraro/qdance/ui/splash/SplashViewModel;");
    Reflection.property1(property);
    delegatedProperties[0] = property;
    new SplashActivity.Companion(null);
  }
  
  private final void showAppBlocked(AppStatus.AppBlocked appStatus) {
    // The dialog receives the reason carried by the blocked status.
    AppBlockedDialog dialog = new AppBlockedDialog(this, appStatus.getBlockedReason());
    dialog.show();
  }
  
  private final void showUpdateRequired(AppStatus.UpdateRequired appStatus) {
    LanguageController ls = this.languageController;
    if (ls == null) {
      Intrinsics.throwUninitializedPropertyAccessException("languageController");
    }
    ForcedUpdateDialog dialog = new ForcedUpdateDialog(this, ls, appStatus);
    dialog.show();
  }
  
  private final void openTutorial(Tutorial tutorial) {
    // finish removes the splash from the back stack, so pressing back in the tutorial does not
    // return here.
    this.startActivity(TutorialActivity.Companion.createIntent(this, tutorial));
    this.finish();
  }
  
  private final void showAvailableUpdate(final AppUpdateAvailable available) {
    LanguageController ls = this.languageController;
    if (ls == null) {
      Intrinsics.throwUninitializedPropertyAccessException("languageController");
    }
    AppStatus.UpdateAvailable updateAvailable = available.getUpdateAvailable();
    // Runs when the user accepts in the dialog; it hands the same update value to the view model
    // rather than launching the flow directly.
    Function0 performUpdate = new Function0() {
      public Object invoke() {
        this.invokePerform();
        return Unit.INSTANCE;
      }
      
      public final void invokePerform() {
        SplashActivity.access$viewModelOf(SplashActivity.this).performAvailableUpdate(available);
      }
    };
    AvailableUpdateDialog dialog = new AvailableUpdateDialog(this, ls, updateAvailable, performUpdate);
    dialog.show();
  }
  
  /**
   * Logs the error, then shows the error layout; the retry button there hides the layout again and
   * asks the view model to retry.
   */
  private final void onError(Throwable throwable) {
    Timber.e(throwable);
    this.showErrorState();
  }
  
  /**
   * With resume true, radio auto-play starts only if RadioService is not already running. Example:
   * resume true with the service running starts nothing, and MainActivity simply opens.
   */
  private final void navigateToMain(boolean resume) {
    if (resume && !RadioServiceUtils.isRunning(this)) {
      this.startAutoPlay();
    }
    Intent intent = new Intent(this, MainActivity.class);
    this.startActivity(intent);
    this.finish();
  }
  
  /**
   * Asks the controller for an IMMEDIATE update: perform launches the Play flow with request code
   * 123, and fallback shows the forced-update dialog instead.
   */
  private final void performForcedUpdate(final AppStatus.UpdateRequired update) {
    UpdateController controller = this.updateController;
    if (controller == null) {
      Intrinsics.throwUninitializedPropertyAccessException("updateController");
    }
    Function2 perform = new Function2() {
      public Object invoke(Object info, Object manager) {
        this.launch((AppUpdateInfo)info, (AppUpdateManager)manager);
        return Unit.INSTANCE;
      }
      
      public final void launch(AppUpdateInfo updateInfo, AppUpdateManager updateManager) {
        Intrinsics.checkParameterIsNotNull(updateInfo, "updateInfo");
        Intrinsics.checkParameterIsNotNull(updateManager, "updateManager");
        // Set before launching so the status is available in onActivityResult when the flow
        // returns.
        SplashActivity.this.pendingUpdate = update;
        try {
          updateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, SplashActivity.this, 123);
        } catch (IntentSender.SendIntentException exception) {
          throw SplashActivity.<RuntimeException>sneakyThrow(exception);
        }
      }
    };
    Function0 fallback = new Function0() {
      public Object invoke() {
        this.invokeFallback();
        return Unit.INSTANCE;
      }
      
      public final void invokeFallback() {
        SplashActivity.access$showUpdateRequired(SplashActivity.this, update);
      }
    };
    // The controller, not this method, decides which of the two callbacks runs.
    controller.requestUpdate(AppUpdateType.IMMEDIATE, perform, fallback);
  }
  
  /**
   * Same shape as the forced path, but with FLEXIBLE and request code 321; its fallback shows the
   * optional-update dialog.
   */
  private final void performAvailableUpdate(final AppUpdateAvailable update) {
    UpdateController controller = this.updateController;
    if (controller == null) {
      Intrinsics.throwUninitializedPropertyAccessException("updateController");
    }
    Function2 perform = new Function2() {
      public Object invoke(Object info, Object manager) {
        this.launch((AppUpdateInfo)info, (AppUpdateManager)manager);
        return Unit.INSTANCE;
      }
      
      public final void launch(AppUpdateInfo updateInfo, AppUpdateManager updateManager) {
        Intrinsics.checkParameterIsNotNull(updateInfo, "updateInfo");
        Intrinsics.checkParameterIsNotNull(updateManager, "updateManager");
        // Stored before the launch so that onActivityResult can find it under request code 321.
        SplashActivity.this.pendingAvailableUpdate = update;
        try {
          updateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.FLEXIBLE, SplashActivity.this, 321);
        } catch (IntentSender.SendIntentException exception) {
          throw SplashActivity.<RuntimeException>sneakyThrow(exception);
        }
        SplashActivity.this.getUpdateController().completeUpdate();
      }
    };
    Function0 fallback = new Function0() {
      public Object invoke() {
        this.invokeFallback();
        return Unit.INSTANCE;
      }
      
      public final void invokeFallback() {
        SplashActivity.access$showAvailableUpdate(SplashActivity.this, update);
      }
    };
    controller.requestUpdate(AppUpdateType.FLEXIBLE, perform, fallback);
  }

  // Rethrows a checked exception from a callback whose signature cannot declare it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
  
  /**
   * The cast is needed because the Lazy is untyped; the first call builds the view model.
   */
  private final SplashViewModel getViewModel() {
    return (SplashViewModel)this.viewModelLazy.getValue();
  }
  
  /**
   * The error layout is inflated once, on the first error. Later errors only make the existing
   * root visible again, reusing the retry listener wired at inflation.
   */
  private final void showErrorState() {
    // The progress bar is hidden in both branches below.
    ProgressBar progress = (ProgressBar)this.findCachedViewById(R.id.splash_progress);
    Intrinsics.checkExpressionValueIsNotNull(progress, "splash_progress");
    progress.setVisibility(View.GONE);
    ConstraintLayout errorRoot = (ConstraintLayout)this.findCachedViewById(R.id.error_root);
    // A null error root means error_message has not been inflated yet.
    if (errorRoot == null) {
      ConstraintLayout contentRoot = (ConstraintLayout)this.findCachedViewById(R.id.content_root);
      Intrinsics.checkExpressionValueIsNotNull(contentRoot, "content_root");
      // Attaching error_message to content_root is what makes error_root and error_retry findable
      // afterwards.
      ViewInflater.inflate(contentRoot, R.layout.error_message, true);
      ((QdanceButton)this.findCachedViewById(R.id.error_retry)).setOnClickListener(new View.OnClickListener() {
        // Order on retry: hide the error, ask the view model to retry, then show progress again
        // until the next outcome.
        public final void onClick(View it) {
          ConstraintLayout root = (ConstraintLayout)SplashActivity.this.findCachedViewById(R.id.error_root);
          Intrinsics.checkExpressionValueIsNotNull(root, "error_root");
          root.setVisibility(View.GONE);
          SplashActivity.access$viewModelOf(SplashActivity.this).retry();
          ProgressBar bar = (ProgressBar)SplashActivity.this.findCachedViewById(R.id.splash_progress);
          Intrinsics.checkExpressionValueIsNotNull(bar, "splash_progress");
          bar.setVisibility(View.VISIBLE);
        }
      });
    } else {
      ConstraintLayout shownRoot = (ConstraintLayout)this.findCachedViewById(R.id.error_root);
      Intrinsics.checkExpressionValueIsNotNull(shownRoot, "error_root");
      shownRoot.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Starts RadioService with the auto_play action; ContextCompat uses startForegroundService on
   * newer API levels and plain startService on older ones.
   */
  private final void startAutoPlay() {
    Intent service = new Intent(this, RadioService.class);
    service.setAction("auto_play");
    ContextCompat.startForegroundService(this, service);
  }
  
  /**
   * Looks in the cache first. A miss, or a cached null, falls back to findViewById and stores the
   * result, so a view inflated later is still found on a later call.
   */
  public View findCachedViewById(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View)this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }
  
  /**
   * Public getter with the same null check; the flexible-update callback reads the controller
   * through it.
   */
  public final UpdateController getUpdateController() {
    UpdateController controller = this.updateController;
    if (controller == null) {
      Intrinsics.throwUninitializedPropertyAccessException("updateController");
    }
    return controller;
  }
  
  /**
   * Both pending values are read up front; request codes 123 and 321 match the ones passed to
   * startUpdateFlowForResult.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    AppStatus.UpdateRequired pending = this.pendingUpdate;
    AppUpdateAvailable pendingAvailable = this.pendingAvailableUpdate;
    if (requestCode == 123) {
      // For the immediate flow, a failed update with a stored update reopens the forced-update
      // dialog. Any other result closes the activity.
      if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED && pending != null) {
        this.showUpdateRequired(pending);
      } else {
        this.finish();
      }
    } else if (requestCode == 321 && pendingAvailable != null) {
      this.getViewModel().performAvailableUpdate(pendingAvailable);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_splash);
    // Injection runs after the layout is set and before onStart, where the callbacks can start
    // using the controllers.
    Injector.getComponent().inject(this);
  }
  
  protected void onStart() {
    super.onStart();
    // Each local class wraps one method of this activity as a Function1, with the activity as
    // receiver; getName and getSignature only describe the reference, and invoke calls the method
    // shown.
    final class OnErrorReference extends FunctionReference implements Function1 {
      OnErrorReference(SplashActivity activity) {
        super(1, activity);
      }

      public Object invoke(Object value) {
        this.invoke((Throwable)value);
        return Unit.INSTANCE;
      }
      
      public final void invoke(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        SplashActivity activity = (SplashActivity)this.receiver;
        activity.onError(throwable);
      }
      
      public final String getName() {
        return "onError";
      }
      
      public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SplashActivity.class);
      }
      
      public final String getSignature() {
        return "onError(Ljava/lang/Throwable;)V";
      }
    }
    // Each subscription is added to disposables, so onStop ends it.
    DisposableKt.addTo(this.getViewModel().subscribeErrors(new OnErrorReference(this)), this.disposables);
    final class ShowMainActivityReference extends FunctionReference implements Function1 {
      ShowMainActivityReference(SplashActivity activity) {
        super(1, activity);
      }

      public Object invoke(Object value) {
        // The boxed Boolean from the view model is unboxed into the resume flag for
        // navigateToMain.
        this.invoke(((Boolean)value).booleanValue());
        return Unit.INSTANCE;
      }
      
      public final void invoke(boolean resume) {
        SplashActivity activity = (SplashActivity)this.receiver;
        activity.navigateToMain(resume);
      }
      
      public final String getName() {
        return "showMainActivity";
      }
      
      public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SplashActivity.class);
      }
      
      public final String getSignature() {
        return "showMainActivity(Z)V";
      }
    }
    // A true value also triggers radio auto-play; see navigateToMain.
    DisposableKt.addTo(this.getViewModel().subscribeMainActivity(new ShowMainActivityReference(this)), this.disposables);
    final class ShowTutorialReference extends FunctionReference implements Function1 {
      ShowTutorialReference(SplashActivity activity) {
        super(1, activity);
      }

      public Object invoke(Object value) {
        this.invoke((Tutorial)value);
        return Unit.INSTANCE;
      }
      
      public final void invoke(Tutorial tutorial) {
        Intrinsics.checkParameterIsNotNull(tutorial, "tutorial");
        SplashActivity activity = (SplashActivity)this.receiver;
        activity.openTutorial(tutorial);
      }
      
      public final String getName() {
        return "showTutorial";
      }
      
      public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SplashActivity.class);
      }
      
      public final String getSignature() {
        return "showTutorial(Lcom/valraro/qdance/domain/pojo/init/Tutorial;)V";
      }
    }
    // The tutorial path finishes the splash in the same way as the main path.
    DisposableKt.addTo(this.getViewModel().subscribeTutorial(new ShowTutorialReference(this)), this.disposables);
    final class PerformAvailableUpdateReference extends FunctionReference implements Function1 {
      PerformAvailableUpdateReference(SplashActivity activity) {
        super(1, activity);
      }

      public Object invoke(Object value) {
        this.invoke((AppUpdateAvailable)value);
        return Unit.INSTANCE;
      }
      
      public final void invoke(AppUpdateAvailable update) {
        Intrinsics.checkParameterIsNotNull(update, "update");
        SplashActivity activity = (SplashActivity)this.receiver;
        activity.performAvailableUpdate(update);
      }
      
      public final String getName() {
        return "performAvailableUpdate";
      }
      
      public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SplashActivity.class);
      }
      
      public final String getSignature() {
        return "performAvailableUpdate(Lcom/valraro/qdance/dto/AppUpdateAvailable;)V";
      }
    }
    // The optional-update outcome goes to performAvailableUpdate, which asks the controller before
    // any dialog is shown.
    DisposableKt.addTo(this.getViewModel().subscribeAvailableUpdate(new PerformAvailableUpdateReference(this)), this.disposables);
    final class PerformForcedUpdateReference extends FunctionReference implements Function1 {
      PerformForcedUpdateReference(SplashActivity activity) {
        super(1, activity);
      }

      public Object invoke(Object value) {
        this.invoke((AppStatus.UpdateRequired)value);
        return Unit.INSTANCE;
      }
      
      public final void invoke(AppStatus.UpdateRequired update) {
        Intrinsics.checkParameterIsNotNull(update, "update");
        SplashActivity activity = (SplashActivity)this.receiver;
        activity.performForcedUpdate(update);
      }
      
      public final String getName() {
        return "performForcedUpdate";
      }
      
      public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SplashActivity.class);
      }
      
      public final String getSignature() {
        return "performForcedUpdate(Lcom/valraro/qdance/domain/pojo/init/AppStatus$UpdateRequired;)V";
      }
    }
    // The forced-update outcome goes to performForcedUpdate and the IMMEDIATE flow.
    DisposableKt.addTo(this.getViewModel().subscribeForcedUpdate(new PerformForcedUpdateReference(this)), this.disposables);
    final class OnAppBlockedReference extends FunctionReference implements Function1 {
      OnAppBlockedReference(SplashActivity activity) {
        super(1, activity);
      }

      public Object invoke(Object value) {
        this.invoke((AppStatus.AppBlocked)value);
        return Unit.INSTANCE;
      }
      
      public final void invoke(AppStatus.AppBlocked appStatus) {
        Intrinsics.checkParameterIsNotNull(appStatus, "appStatus");
        SplashActivity activity = (SplashActivity)this.receiver;
        activity.showAppBlocked(appStatus);
      }
      
      public final String getName() {
        return "onAppBlocked";
      }
      
      public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SplashActivity.class);
      }
      
      public final String getSignature() {
        return "onAppBlocked(Lcom/valraro/qdance/domain/pojo/init/AppStatus$AppBlocked;)V";
      }
    }
    // The blocked outcome only shows a dialog; the activity stays open.
    DisposableKt.addTo(this.getViewModel().subscribeAppBlocked(new OnAppBlockedReference(this)), this.disposables);
  }
  
  protected void onStop() {
    // Clearing before super.onStop stops callbacks before the activity counts as stopped; onStart
    // subscribes again.
    this.disposables.clear();
    super.onStop();
  }

  // Static accessors for private members.
  public static final SplashViewModel access$viewModelOf(SplashActivity activity) {
    return activity.getViewModel();
  }
  
  public static final void access$showUpdateRequired(SplashActivity activity, AppStatus.UpdateRequired update) {
    activity.showUpdateRequired(update);
  }
  
  public static final void access$showAvailableUpdate(SplashActivity activity, AppUpdateAvailable update) {
    activity.showAvailableUpdate(update);
  }
  
  public static final void access$onError(SplashActivity activity, Throwable throwable) {
    activity.onError(throwable);
  }
  
  public static final void access$navigateToMain(SplashActivity activity, boolean resume) {
    activity.navigateToMain(resume);
  }
  
  public static final void access$openTutorial(SplashActivity activity, Tutorial tutorial) {
    activity.openTutorial(tutorial);
  }

  public static final void access$performForcedUpdate(SplashActivity activity, AppStatus.UpdateRequired update) {
    activity.performForcedUpdate(update);
  }

  public static final void access$performAvailableUpdate(SplashActivity activity, AppUpdateAvailable update) {
    activity.performAvailableUpdate(update);
  }
  
  /**
   * Lets a caller outside the class set the stored forced update.
   */
  public static final void access$setPendingUpdate$p(SplashActivity activity, AppStatus.UpdateRequired update) {
    activity.pendingUpdate = update;
  }
  
  public static final void access$setPendingAvailableUpdate$p(SplashActivity activity, AppUpdateAvailable update) {
    activity.pendingAvailableUpdate = update;
  }
  
  public static final void access$showAppBlocked(SplashActivity activity, AppStatus.AppBlocked appStatus) {
    activity.showAppBlocked(appStatus);
  }
  
  /**
   * Only builds the Lazy here; the view model itself is created on the first getViewModel call,
   * which comes after onCreate.
   */
  public SplashActivity() {
    ViewModelFactory factory = Injector.getComponent();
    this.viewModelLazy = LazyKt.lazy((Function0) (new ViewModelInitializer(this, factory)));
  }
  
  public static final class Companion {
    private Companion() {
    }
    
    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
