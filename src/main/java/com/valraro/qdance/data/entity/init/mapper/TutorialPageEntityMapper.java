/*
 * Builds the domain Tutorial from a list of page entities plus a video URL. Pages that ask for
 * push permission are dropped, and the rest are mapped one by one through the single-page
 * transform, keeping their input order.
 */
package com.valraro.qdance.data.entity.init.mapper;

import com.valraro.qdance.data.entity.init.TutorialPageEntity;
import com.valraro.qdance.domain.pojo.init.Tutorial;
import com.valraro.qdance.domain.pojo.init.TutorialPage;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TutorialPageEntityMapper {
  public static final TutorialPageEntityMapper INSTANCE = new TutorialPageEntityMapper();

  private TutorialPageEntityMapper() {}

  /**
   * Create a {@link Tutorial} with values extracted from {@code tutorialPageEntities}.
   */
  public final Tutorial transform(List<TutorialPageEntity> tutorialPageEntities,
                                  String tutorialVideoUrl) {
    // Pages flagged to ask for push permission are excluded. For example, with three entities
    // where only the second asks, the Tutorial gets two pages, the first and the third.
    List<TutorialPageEntity> filtered = new ArrayList<>();
    for (TutorialPageEntity entity : tutorialPageEntities) {
      if (!entity.getAskForPushPermission()) {
        filtered.add(entity);
      }
    }
    // Presized to the filtered count; because filtered is a collection, its size is used rather
    // than the default of 10.
    List<TutorialPage> pages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filtered, 10));
    for (TutorialPageEntity entity : filtered) {
      pages.add(INSTANCE.transform(entity));
    }
    return new Tutorial(pages, tutorialVideoUrl);
  }

  /**
   * Create a {@link TutorialPage} with values extracted from {@code tutorialPageEntity}.
   */
  public final TutorialPage transform(TutorialPageEntity tutorialPageEntity) {
    return new TutorialPage(
        tutorialPageEntity.getTitle(),
        tutorialPageEntity.getText(),
        tutorialPageEntity.getImageUrl(),
        tutorialPageEntity.getAskForPushPermission()
    );
  }
}
