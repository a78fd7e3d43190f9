/*
 * Converts a card type entity to the domain CardType by constant name, with null mapped to null.
 */
package com.valraro.qdance.data.entity.init.mapper;

import com.valraro.qdance.data.entity.CardTypeEntity;
import com.valraro.qdance.domain.pojo.CardType;

public final class CardTypeEntityMapper {
    public static final CardTypeEntityMapper INSTANCE = new CardTypeEntityMapper();

    private CardTypeEntityMapper() {}

    public final CardType transform(CardTypeEntity entity) {
        if (entity == null) {
            return null;
        }
        // valueOf throws IllegalArgumentException when CardType has no constant with the same
        // name, so both enums must keep matching names.
        return CardType.valueOf(entity.name());
    }
}
