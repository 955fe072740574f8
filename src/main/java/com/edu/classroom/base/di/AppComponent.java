/*
 * Supplies the app's base services. Context, network, account and settings are fetched from
 * BaseModule on every getter call, each checked for null. The config manager is built once per
 * component and then reused. Each builder call creates a new component, so each component has its
 * own manager.
 */
package com.edu.classroom.base.di;

import android.content.Context;

import com.edu.classroom.base.account.AccountConfig;
import com.edu.classroom.base.config2.ClassroomConfigManager;
import com.edu.classroom.base.config2.ClassroomConfigRepo;
import com.edu.classroom.base.config2.Config2Factory;
import com.edu.classroom.base.config2.Config2ManagerProvider;
import com.edu.classroom.base.network.ServiceCreator;
import com.edu.classroom.base.setting.ClassroomConfig;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class AppComponent implements BaseComponent {
  private Provider<ClassroomConfigRepo> configStoreProvider;

  private Provider<ClassroomConfigManager> managerProvider;

  private AppComponent() {
    // Must run before any getter, since getConfigService reads managerProvider, which initialize
    // sets.
    initialize();
  }

  @Override
  public Context getContext() {
    return ContextProvider.provideContext();
  }

  @Override
  public ServiceCreator getNetworkService() {
    return NetworkProvider.provideNetwork();
  }

  @Override
  public AccountConfig getAccountService() {
    return AccountProvider.provideAccount();
  }

  @Override
  public ClassroomConfig getSettingService() {
    return SettingsProvider.provideSettings();
  }

  @Override
  public ClassroomConfigManager getConfigService() {
    // DoubleCheck builds the manager on the first call and returns that same object on later
    // calls.
    return managerProvider.get();
  }

  private void initialize() {
    // only the manager provider is wrapped to keep a single instance
    this.configStoreProvider = Config2Factory.create(NetworkProvider.getInstance());
    this.managerProvider = DoubleCheck.provider(Config2ManagerProvider.create(configStoreProvider));
  }

  /**
   * Returns a finished component rather than a Builder. Each call makes a separate component with
   * its own config manager.
   */
  public static BaseComponent builder() {
    return new Builder().build();
  }

  public static final class Builder {
    private Builder() {
    }

    public BaseComponent build() {
      return new AppComponent();
    }
  }
}
