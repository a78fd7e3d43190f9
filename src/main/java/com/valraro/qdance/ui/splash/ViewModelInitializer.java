/*
 * Supplies the activity's SplashViewModel on demand. invoke asks ViewModelProviders for it, and
 * when none exists yet, the anonymous factory builds one through the stored ViewModelFactory.
 */
package com.valraro.qdance.ui.splash;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.valraro.qdance.core.di.ViewModelFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelInitializer extends Lambda<ViewModel> implements Function0<ViewModel> {
   final FragmentActivity activity;
   /**
    * Typed as Object and cast back to ViewModelFactory inside create.
    */
   final Object factory;

   public final ViewModel invoke() {
      return ViewModelProviders.of(this.activity, new ViewModelProvider.Factory() {
         public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
            // createViewModel takes no class, so its result is cast to T without a check.
            ViewModel created = ((ViewModelFactory)ViewModelInitializer.this.factory).createViewModel();
            return (T) created;
         }
      }).get(SplashViewModel.class);
   }

   public ViewModelInitializer(FragmentActivity activity, Object factory) {
      super(0);
      this.activity = activity;
      this.factory = factory;
   }
}
