/*
 * Copies a card entity into a Card field by field, converts the link type with
 * CardTypeEntityMapper, and maps null to null.
 */
package com.valraro.qdance.data.entity.init.mapper;

import com.valraro.qdance.data.entity.CardEntity;
import com.valraro.qdance.domain.pojo.Card;

public final class CardEntityMapper {
    public static final CardEntityMapper INSTANCE = new CardEntityMapper();

    private CardEntityMapper() {}

    /**
     * No field is checked, so any null field of the entity ends up in the Card as null. A null
     * entity gives a null card, which ConfigEntityMapper passes into AppConfig.
     */
    public final Card transform(CardEntity entity) {
        if (entity == null) {
            return null;
        }
        return new Card(
                entity.getImageUrl(),
                entity.getInfo(),
                entity.getTitle(),
                entity.getArtist(),
                CardTypeEntityMapper.INSTANCE.transform(entity.getLinkType()),
                entity.getLinkUrl());
    }
}
