/*
 * Maps locale entities to Locales and keeps only those that have a language, a name and an Android
 * language file.
 */
package com.valraro.qdance.data.entity.init.mapper;

import com.valraro.qdance.data.entity.init.LocaleEntity;
import com.valraro.qdance.domain.pojo.init.Locale;

import java.util.ArrayList;
import java.util.List;

public final class LocaleEntityMapper {
    public static final LocaleEntityMapper INSTANCE = new LocaleEntityMapper();

    private LocaleEntityMapper() {}

    public final Locale transform(LocaleEntity locale) {
        // An incomplete locale yields null rather than an exception, and the list overload filters
        // that null out.
        if (locale.getLanguage() != null && locale.getName() != null && locale.getLanguageFileAndroid() != null) {
            return new Locale(
                    locale.getLanguage(),
                    locale.getName(),
                    locale.getLanguageFileAndroid());
        } else {
            return null;
        }
    }

    /**
     * The list must be non-null. Order is preserved, so three entries with one missing its name
     * give two locales in their original order.
     */
    public final List<Locale> transform(List<LocaleEntity> locales) {
        List<Locale> result = new ArrayList<>();
        for (LocaleEntity locale : locales) {
            Locale mapped = transform(locale);
            if (mapped != null) {
                result.add(mapped);
            }
        }
        return result;
    }
}
