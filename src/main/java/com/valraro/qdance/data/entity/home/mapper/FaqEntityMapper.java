/*
 * Maps FAQ entities into a FaqInfo holding the given header URL and the valid question and answer
 * pairs in input order. An item missing its question, or whose parsed answer is null, is logged at
 * debug level and dropped. A null entity list gives an empty FAQ list.
 */
package com.valraro.qdance.data.entity.home.mapper;

import com.valraro.qdance.data.entity.FaqEntity;
import com.valraro.qdance.domain.pojo.FaqInfo;
import com.valraro.qdance.domain.pojo.FaqItem;

import app.common.core.util.text.TagParser;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import timber.log.Timber;

public final class FaqEntityMapper {
    public static final FaqEntityMapper INSTANCE = new FaqEntityMapper();

    private FaqEntityMapper() {}

    /**
     * Only the entity text goes to Timber.d; the exception itself is not passed.
     */
    private FaqItem safeTransform(FaqEntity faqEntity) {
        FaqItem item;
        try {
            item = INSTANCE.transform(faqEntity);
        } catch (IllegalArgumentException e) {
            Timber.d("Item was not valid: " + faqEntity);
            item = null;
        }
        return item;
    }

    /**
     * The question is taken as is; the answer is tag-parsed first and rejected only if parsing
     * yields null.
     */
    private FaqItem transform(FaqEntity faqEntity) {
        String question = faqEntity.getQuestion();
        if (question == null) {
            throw new IllegalArgumentException("question");
        }
        String answer = TagParser.parseTags(faqEntity.getAnswer());
        if (answer == null) {
            throw new IllegalArgumentException("answer");
        }
        return new FaqItem(question, answer);
    }

    /**
     * headerUrl is passed through unchecked, so the caller decides whether it may be null.
     */
    public final FaqInfo transform(String headerUrl, List<FaqEntity> faqEntities) {
        List<FaqItem> faqs;
        if (faqEntities != null) {
            faqs = new ArrayList<>();
            for (FaqEntity entity : faqEntities) {
                FaqItem item = INSTANCE.safeTransform(entity);
                if (item != null) {
                    faqs.add(item);
                }
            }
        } else {
            faqs = CollectionsKt.emptyList();
        }
        return new FaqInfo(headerUrl, faqs);
    }
}
