/*
 * Wraps the mapped event edition of a timetable entity in a Timetable; all stage and day
 * regrouping is done by TimetableEditionEntityMapper.
 */
package com.valraro.qdance.data.entity.timetable.mapper;

import com.valraro.qdance.data.entity.timetable.TimetableEntity;
import com.valraro.qdance.domain.pojo.timetable.Timetable;

public final class TimetableEntityMapper {
   public static final TimetableEntityMapper INSTANCE;

   private TimetableEntityMapper() {
   }

   public final Timetable transform(TimetableEntity timetableEntity) {
      return new Timetable(TimetableEditionEntityMapper.INSTANCE.transform(timetableEntity.getEventEdition()));
   }

   static {
      INSTANCE = new TimetableEntityMapper();
   }
}
