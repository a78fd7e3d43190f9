/*
 * Maps one timetable day entity to a TimetableDay, using a time slot list that the caller
 * supplies.
 */
package com.valraro.qdance.data.entity.timetable.mapper;

import com.valraro.qdance.data.entity.timetable.TimetableDayEntity;
import com.valraro.qdance.data.entity.timetable.TimetableTimeSlotEntity;
import com.valraro.qdance.domain.pojo.timetable.TimetableDay;

import java.util.List;

public final class TimetableDayEntityMapper {
   public static final TimetableDayEntityMapper INSTANCE;

   private TimetableDayEntityMapper() {
   }

   public final TimetableDay transform(TimetableDayEntity day, boolean enableTimetable, List<TimetableTimeSlotEntity> timeSlots) {
      // Returns null when the day has no name, so callers must check for it. Otherwise the start
      // time is copied and each time slot is mapped with enableTimetable, and any slot exception
      // propagates.
      return day.getDay() != null ? new TimetableDay(day.getDay(), day.getDateTimeStart(), TimetableTimeSlotEntityMapper.INSTANCE.transform(timeSlots, enableTimetable)) : null;
   }

   static {
      INSTANCE = new TimetableDayEntityMapper();
   }
}
