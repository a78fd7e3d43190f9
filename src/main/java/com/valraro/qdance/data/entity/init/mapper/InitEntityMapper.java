/*
 * Top-level init mapping: combines the mapped app config and locale list into an Init. Both parts
 * are required. The config is mapped first, so its errors surface before the locale list is
 * checked.
 */
package com.valraro.qdance.data.entity.init.mapper;

import com.valraro.qdance.data.entity.init.ConfigEntity;
import com.valraro.qdance.data.entity.init.InitEntity;
import com.valraro.qdance.data.entity.init.LocaleEntity;
import com.valraro.qdance.domain.pojo.init.AppConfig;
import com.valraro.qdance.domain.pojo.init.Init;
import com.valraro.qdance.domain.pojo.init.Locale;

import java.util.List;

public final class InitEntityMapper {
    public static final InitEntityMapper INSTANCE = new InitEntityMapper();

    private InitEntityMapper() {}

    public final Init transform(InitEntity initEntity) {
        ConfigEntity configEntity = initEntity.getAppConfig();
        if (configEntity == null) {
            throw new IllegalArgumentException("appConfig");
        }
        // Any IllegalArgumentException from the config mapping is passed on unchanged and stops
        // the init mapping.
        AppConfig appConfig = ConfigEntityMapper.INSTANCE.transform(configEntity);
        List<LocaleEntity> localeEntities = initEntity.getLocales();
        if (localeEntities == null) {
            throw new IllegalArgumentException("locales");
        }
        // Incomplete locales are dropped by the locale mapper instead of failing init, so the list
        // may be shorter or empty.
        List<Locale> locales = LocaleEntityMapper.INSTANCE.transform(localeEntities);
        return new Init(appConfig, locales);
    }
}
