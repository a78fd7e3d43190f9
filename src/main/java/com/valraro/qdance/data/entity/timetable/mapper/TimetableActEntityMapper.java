/*
 * Converts timetable act entities into TimetableAct domain objects, singly or as a list, and
 * rejects any entity that lacks an id or a name.
 */
package com.valraro.qdance.data.entity.timetable.mapper;

import com.valraro.qdance.data.entity.timetable.TimetableActEntity;
import com.valraro.qdance.domain.pojo.timetable.TimetableAct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TimetableActEntityMapper {
   public static final TimetableActEntityMapper INSTANCE;

   private TimetableActEntityMapper() {
   }

   /**
    * Throws IllegalArgumentException naming the missing field when contentfulId or name is null.
    * imageUrl may be null and is passed on as is, and the last constructor argument is always
    * false.
    */
   public final TimetableAct transform(TimetableActEntity actEntity) {
      String contentfulId = actEntity.getContentfulId();
      if (contentfulId == null) {
         throw new IllegalArgumentException("contentfulId");
      } else {
         String name = actEntity.getName();
         if (name == null) {
            throw new IllegalArgumentException("name");
         } else {
            String imageUrl = actEntity.getImageUrl();
            return new TimetableAct(contentfulId, name, imageUrl, false);
         }
      }
   }

   public final List<TimetableAct> transform(List<TimetableActEntity> actEntities) {
      // Capacity is the input size when it is a Collection, else 10; the order is kept, and one
      // entity failing its checks aborts the whole list.
      List<TimetableAct> acts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(actEntities, 10));
      Iterator<TimetableActEntity> iterator = actEntities.iterator();

      while(iterator.hasNext()) {
         TimetableActEntity actEntity = iterator.next();
         acts.add(INSTANCE.transform(actEntity));
      }

      return acts;
   }

   static {
      INSTANCE = new TimetableActEntityMapper();
   }
}
