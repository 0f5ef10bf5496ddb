/*
 * Builds the dependency graph for StockQueryActivity by hand. inject binds an immersion bar and a
 * presenter to the activity. The presenter gets a lifecycle provider and a context from the
 * PageComponent. It also gets a StockUseCase that StockModule makes from a new StockUseCaseImpl
 * holding a new StockRepository. Nothing is cached, so each inject call creates a fresh presenter,
 * use case and repository. The builder needs a PageComponent before build, while the StockModule
 * is optional.
 */
package com.braranor.stockcenter.component.query;

import dagger.internal.Preconditions;
import com.braranor.baselibrary.component.PageComponent;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.baselibrary.ui.activity.ActivityBarBinder;
import com.braranor.baselibrary.ui.activity.MvpActivityPresenterBinder;
import com.braranor.stockcenter.data.repository.StockRepository;
import com.braranor.stockcenter.domain.StockUseCase;
import com.braranor.stockcenter.domain.impl.DataSourceFactory;
import com.braranor.stockcenter.domain.impl.DataSourceInjector;
import com.braranor.stockcenter.domain.impl.StockUseCaseImpl;
import com.braranor.stockcenter.inject.navigator.NavigatorFactory;
import com.braranor.stockcenter.inject.navigator.NavigatorInjector;
import com.braranor.stockcenter.inject.navigator.StockPresenter;
import com.braranor.stockcenter.inject.repository.RepositoryFactory;
import com.braranor.stockcenter.inject.repository.StockModule;
import com.braranor.stockcenter.ui.activity.StockQueryActivity;

public final class StockQueryComponent implements StockQueryInjector {

    /**
     * Supplies the lifecycle provider, context and immersion bar; it is set once from the builder
     * and shared by every injection.
     */
    private PageComponent appComponent;
    private StockModule repositoryModule;

    private StockQueryComponent(StockQueryComponentBuilder builder) {
        this.init(builder);
    }

    public static StockQueryComponentBuilder builder() {
        return new StockQueryComponentBuilder();
    }

    private void init(StockQueryComponentBuilder builder) {
        this.appComponent = builder.appComponent;
        this.repositoryModule = builder.repositoryModule;
    }

    @Override
    public void inject(StockQueryActivity activity) {
        this.injectActivity(activity);
    }

    /**
     * Creates a StockUseCaseImpl and fills its repository with a new StockRepository on each call.
     */
    private StockUseCaseImpl provideDataSource() {
        return this.injectDataSource(DataSourceFactory.newInstance());
    }

    private StockUseCaseImpl injectDataSource(StockUseCaseImpl instance) {
        DataSourceInjector.injectDataSource(instance, new StockRepository());
        return instance;
    }

    /**
     * The module turns the data source into the StockUseCase; RepositoryFactory throws
     * NullPointerException if the module returns null.
     */
    private StockUseCase provideRepository() {
        return RepositoryFactory.createFromProvider(this.repositoryModule, this.provideDataSource());
    }

    private StockPresenter provideNavigator() {
        return this.injectPresenter(NavigatorFactory.newInstance());
    }

    private StockPresenter injectPresenter(StockPresenter instance) {
        // Each value from the PageComponent is null-checked, so a component that returns null
        // fails here with NullPointerException instead of leaving an empty field.
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        NavigatorInjector.injectRepository(instance, this.provideRepository());
        return instance;
    }

    /**
     * The immersion bar is bound before the presenter is built, so if the PageComponent returns a
     * null bar, no presenter is created.
     */
    private StockQueryActivity injectActivity(StockQueryActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(instance, this.provideNavigator());
        return instance;
    }

    public static final class StockQueryComponentBuilder {

        private StockModule repositoryModule;
        private PageComponent appComponent;

        private StockQueryComponentBuilder() {
        }

        public StockQueryInjector build() {
            // A missing StockModule is replaced by a new default one, while a missing
            // PageComponent is an error.
            if (this.repositoryModule == null) {
                this.repositoryModule = new StockModule();
            }
            if (this.appComponent == null) {
                throw new IllegalStateException(PageComponent.class.getCanonicalName() + " must be set");
            } else {
                return new StockQueryComponent(this);
            }
        }

        /**
         * Both setters reject null at once, so build only finds a field null when its setter was
         * never called.
         */
        public StockQueryComponentBuilder setRepositoryModule(StockModule repositoryModule) {
            this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
            return this;
        }

        public StockQueryComponentBuilder setAppComponent(PageComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
