/*
 * Builds a TimetableStage from a stage entity and the days already grouped for it, with the days
 * put in start-time order.
 */
package com.valraro.qdance.data.entity.timetable.mapper;

import com.valraro.qdance.data.entity.timetable.TimetableStageEntity;
import com.valraro.qdance.domain.pojo.timetable.TimetableDay;
import com.valraro.qdance.domain.pojo.timetable.TimetableStage;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public final class TimetableStageEntityMapper {
   public static final TimetableStageEntityMapper INSTANCE;

   private TimetableStageEntityMapper() {
   }

   /**
    * Returns a new stable-sorted list and leaves the input untouched; compareValues places a null
    * start time before any non-null one. Example: days starting at 200 and 100 come out 100 then
    * 200.
    */
   private final List<TimetableDay> orderDays(List<TimetableDay> timetableDays) {
      return CollectionsKt.sortedWith(timetableDays, new Comparator<TimetableDay>() {
         @Override
         public final int compare(TimetableDay first, TimetableDay second) {
            return ComparisonsKt.compareValues(first.getDateTimeStart(), second.getDateTimeStart());
         }
      });
   }

   public final TimetableStage transform(TimetableStageEntity timetableStageEntity, List<TimetableDay> timetableDays) {
      String title = timetableStageEntity.getTitle();
      // A null title becomes "", the same key that TimetableEditionEntityMapper uses for untitled
      // stages.
      if (title == null) {
         title = "";
      }

      return new TimetableStage(title, timetableStageEntity.getSortOrder(), this.orderDays(timetableDays));
   }

   static {
      INSTANCE = new TimetableStageEntityMapper();
   }
}
