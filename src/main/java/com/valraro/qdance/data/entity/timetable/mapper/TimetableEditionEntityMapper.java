/*
 * Regroups an edition's day-then-stage data into stages that each hold their days. It flattens
 * every stage into (day name, stage) pairs, builds a map from stage title to mapped days, pads
 * each stage with empty entries for the days it lacks, and then turns each map entry into a
 * TimetableStage built from a matching stage entity. Stage titles, with null read as "", are the
 * join key throughout. Stages are sorted by sort order when the timetable is enabled and by title
 * otherwise.
 */
package com.valraro.qdance.data.entity.timetable.mapper;

import com.valraro.qdance.data.entity.timetable.TimetableDayEntity;
import com.valraro.qdance.data.entity.timetable.TimetableEditionEntity;
import com.valraro.qdance.data.entity.timetable.TimetableStageEntity;
import com.valraro.qdance.domain.pojo.timetable.TimetableDay;
import com.valraro.qdance.domain.pojo.timetable.TimetableEdition;
import com.valraro.qdance.domain.pojo.timetable.TimetableStage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TimetableEditionEntityMapper {
   public static final TimetableEditionEntityMapper INSTANCE;

   private TimetableEditionEntityMapper() {
   }

   /**
    * For each stage list and each day entity, scans the list for a day of the same name and
    * appends an empty-slot day only when none is found; the entity is skipped if its name is null.
    * The lists are mutated in place, so they must be the ArrayLists built by getStageAndDays. A
    * day appended here is found by later entities of the same name, so no name is padded twice.
    * Example: Red holds only Fri, so it also gains an empty Sat.
    */
   private final void addMissingDaysToStage(Map<String, ? extends List<TimetableDay>> stageAndDays, List<TimetableDayEntity> days, boolean enableTimetable) {
      Iterator<? extends List<TimetableDay>> stageIterator = stageAndDays.values().iterator();

      while(stageIterator.hasNext()) {
         List<TimetableDay> stageDays = stageIterator.next();
         Iterator<TimetableDayEntity> dayIterator = days.iterator();

         while(dayIterator.hasNext()) {
            TimetableDayEntity day = dayIterator.next();
            Iterator<TimetableDay> stageDayIterator = stageDays.iterator();

            while(true) {
               TimetableDay existingDay;
               if (stageDayIterator.hasNext()) {
                  existingDay = stageDayIterator.next();
                  if (!Intrinsics.areEqual(existingDay.getDay(), day.getDay())) {
                     continue;
                  }
               } else {
                  existingDay = null;
               }

               // the stage has no entry for this day yet, add one without time slots
               if (existingDay == null) {
                  TimetableDay missingDay = TimetableDayEntityMapper.INSTANCE.transform(day, enableTimetable, CollectionsKt.emptyList());
                  if (missingDay != null) {
                     stageDays.add(missingDay);
                  }
               }
               break;
            }
         }
      }

   }

   /**
    * Flattens the days into (day name, stage) pairs, in day order and then stage order, and drops
    * the stages of unnamed days. Duplicates are kept. Example: Fri with Main and Red, plus Sat
    * with Main, gives (Fri, Main), (Fri, Red), (Sat, Main).
    */
   private final List<Pair<String, TimetableStageEntity>> getAllStageEntities(List<TimetableDayEntity> timetableDayEntity) {
      List<Pair<String, TimetableStageEntity>> stageEntities = new ArrayList<>();
      Iterator<TimetableDayEntity> dayIterator = timetableDayEntity.iterator();

      while(dayIterator.hasNext()) {
         TimetableDayEntity day = dayIterator.next();
         Iterator<TimetableStageEntity> stageIterator = day.getStages().iterator();

         while(stageIterator.hasNext()) {
            TimetableStageEntity stageEntity = stageIterator.next();
            String dayName = day.getDay();
            if (dayName != null) {
               stageEntities.add(TuplesKt.to(dayName, stageEntity));
            }
         }
      }

      return stageEntities;
   }

   /**
    * For each pair, every day entity carrying the pair's day name is mapped under the matching
    * stage's title, with time slots taken from the pair's own stage. The LinkedHashMap keeps keys
    * in first-seen order, and getStages follows that order. With the pairs from the
    * getAllStageEntities example, the map holds Main with [Fri, Sat] and Red with [Fri]. A day
    * holding two stages with one title adds that day twice under that key.
    */
   private final Map<String, List<TimetableDay>> getStageAndDays(List<Pair<String, TimetableStageEntity>> allStageEntities, List<TimetableDayEntity> days, boolean enableTimetable) {
      Map<String, List<TimetableDay>> stageAndDays = new LinkedHashMap<>();
      Iterator<Pair<String, TimetableStageEntity>> stageIterator = allStageEntities.iterator();

      while(stageIterator.hasNext()) {
         Pair<String, TimetableStageEntity> stage = stageIterator.next();
         List<TimetableDayEntity> daysForStage = new ArrayList<>();
         Iterator<TimetableDayEntity> dayIterator = days.iterator();

         while(dayIterator.hasNext()) {
            TimetableDayEntity day = dayIterator.next();
            if (Intrinsics.areEqual(day.getDay(), stage.getFirst())) {
               daysForStage.add(day);
            }
         }

         Iterator<TimetableDayEntity> stageDayIterator = daysForStage.iterator();

         while(stageDayIterator.hasNext()) {
            TimetableDayEntity dayEntity = stageDayIterator.next();
            Iterator<TimetableStageEntity> stageEntityIterator = dayEntity.getStages().iterator();

            TimetableStageEntity stageEntity;
            // Picks the first stage of this day whose title equals that of stage.getSecond(), or null. Two
            // null titles count as equal here.
            while(true) {
               if (stageEntityIterator.hasNext()) {
                  stageEntity = stageEntityIterator.next();
                  if (!Intrinsics.areEqual(stageEntity.getTitle(), stage.getSecond().getTitle())) {
                     continue;
                  }
               } else {
                  stageEntity = null;
               }
               break;
            }

            if (stageEntity != null) {
               String stageTitle = stageEntity.getTitle();
               // Null and empty titles both become the key "", so such stages merge into one
               // entry.
               String title = stageTitle != null ? stageTitle : "";
               if (!stageAndDays.containsKey(title)) {
                  stageAndDays.put(title, new ArrayList<>());
               }

               // Time slots come from stage.getSecond(). The stage found in the day only decides the key.
               TimetableDay timetableDay = TimetableDayEntityMapper.INSTANCE.transform(dayEntity, enableTimetable, stage.getSecond().getTimeSlots());
               if (timetableDay != null) {
                  List<TimetableDay> stageDays = stageAndDays.get(title);
                  if (stageDays != null) {
                     stageDays.add(timetableDay);
                  }
               }
            }
         }
      }

      // Padding must run after all pairs are processed so that it sees every stage key. Afterwards
      // every stage list has an entry for every named day.
      INSTANCE.addMissingDaysToStage(stageAndDays, days, enableTimetable);
      return stageAndDays;
   }

   /**
    * Builds one TimetableStage per map entry, in map order, and skips an entry when no stage
    * entity has its title.
    */
   private final List<TimetableStage> getStages(Map<String, ? extends List<TimetableDay>> stageAndDays, List<TimetableStageEntity> stageEntities) {
      List<TimetableStage> stages = new ArrayList<>();
      Iterator<? extends Map.Entry<String, ? extends List<TimetableDay>>> entryIterator = stageAndDays.entrySet().iterator();

      while(entryIterator.hasNext()) {
         Map.Entry<String, ? extends List<TimetableDay>> entry = entryIterator.next();
         String title = entry.getKey();
         List<TimetableDay> days = entry.getValue();
         Iterator<TimetableStageEntity> stageIterator = stageEntities.iterator();

         TimetableStageEntity stageEntity;
         String stageTitle;
         // Finds the first entity, in flattened day-then-stage order, whose title with null read
         // as "" equals the key. Its sort order is used, so for a title that spans several days
         // the earliest day's entity decides it.
         do {
            if (!stageIterator.hasNext()) {
               stageEntity = null;
               break;
            }

            stageEntity = stageIterator.next();
            stageTitle = stageEntity.getTitle();
            if (stageTitle == null) {
               stageTitle = "";
            }
         } while(!Intrinsics.areEqual(stageTitle, title));

         if (stageEntity != null) {
            stages.add(TimetableStageEntityMapper.INSTANCE.transform(stageEntity, days));
         }
      }

      return stages;
   }

   /**
    * Returns a new stable-sorted list ordered by title; equal titles keep their map order.
    */
   private final List<TimetableStage> sortAlphabetically(List<TimetableStage> stages) {
      return CollectionsKt.sortedWith(stages, new Comparator<TimetableStage>() {
         @Override
         public final int compare(TimetableStage first, TimetableStage second) {
            return ComparisonsKt.compareValues(first.getTitle(), second.getTitle());
         }
      });
   }

   /**
    * Returns a new stable-sorted list ordered by sort order. compareValues puts a null value
    * before any non-null one, and ties keep their map order.
    */
   private final List<TimetableStage> sortByOrder(List<TimetableStage> stages) {
      return CollectionsKt.sortedWith(stages, new Comparator<TimetableStage>() {
         @Override
         public final int compare(TimetableStage first, TimetableStage second) {
            return ComparisonsKt.compareValues(first.getSortOrder(), second.getSortOrder());
         }
      });
   }

   private final List<TimetableStage> transformDaysToStages(List<TimetableDayEntity> days, boolean enableTimetable) {
      List<Pair<String, TimetableStageEntity>> allStageEntities = this.getAllStageEntities(days);
      Map<String, List<TimetableDay>> stageAndDays = this.getStageAndDays(allStageEntities, days, enableTimetable);
      // Keeps only the stage of each pair, duplicates included, in the same flattened order that
      // getStages searches.
      List<TimetableStageEntity> stageEntities = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allStageEntities, 10));
      Iterator<Pair<String, TimetableStageEntity>> iterator = allStageEntities.iterator();

      while(iterator.hasNext()) {
         stageEntities.add(iterator.next().getSecond());
      }

      List<TimetableStage> stages = this.getStages(stageAndDays, stageEntities);
      // Example: with enableTimetable true, stages with sort orders 2 and 1 come out 1 then 2;
      // with it false, Red and Main come out Main then Red.
      return enableTimetable ? this.sortByOrder(stages) : this.sortAlphabetically(stages);
   }

   public final TimetableEdition transform(TimetableEditionEntity timetableEditionEntity) {
      // The edition title is copied, and the edition's days and enableTimetable flag drive all the
      // stage building.
      return new TimetableEdition(timetableEditionEntity.getTitle(), this.transformDaysToStages(timetableEditionEntity.getDays(), timetableEditionEntity.getEnableTimetable()));
   }

   static {
      INSTANCE = new TimetableEditionEntityMapper();
   }
}
