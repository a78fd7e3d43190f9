/*
 * Turns time slot entities into TimetableTimeSlot objects and adds HH:mm display strings derived
 * from their start and end times in seconds. The list form maps each element in order through the
 * single form, which rejects slots without an id or a title.
 */
package com.valraro.qdance.data.entity.timetable.mapper;

import com.valraro.qdance.data.entity.timetable.TimetableTimeSlotEntity;
import com.valraro.qdance.domain.pojo.timetable.TimetableTimeSlot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

public final class TimetableTimeSlotEntityMapper {
   public static final TimetableTimeSlotEntityMapper INSTANCE;
   /**
    * Shared by every call. It formats in the JVM's default time zone, so the same timestamp can
    * print differently under different zones.
    */
   private static final SimpleDateFormat dateFormat;

   private TimetableTimeSlotEntityMapper() {
   }

   /**
    * Timestamps are in seconds and are converted to milliseconds first. Example: 72000 seconds is
    * 72,000,000 ms, printed as 20:00 when the default zone is UTC.
    */
   private final String formatDate(long timestamp) {
      return dateFormat.format(TimeUnit.SECONDS.toMillis(timestamp));
   }

   public final TimetableTimeSlot transform(TimetableTimeSlotEntity timeSlotEntity, boolean enableTimetable) {
      String startDate = this.formatDate(timeSlotEntity.getDateTimeStart());
      String endDate = this.formatDate(timeSlotEntity.getDateTimeEnd());
      long dateTimeStart = timeSlotEntity.getDateTimeStart();
      long dateTimeEnd = timeSlotEntity.getDateTimeEnd();
      String contentfulId = timeSlotEntity.getContentfulId();
      if (contentfulId == null) {
         throw new IllegalArgumentException("contentfulId");
      } else {
         // Example: a start of 72000 and an end of 75600 in UTC give "20:00 - 21:00". startDate is
         // also passed on by itself.
         String displayTime = (new StringBuilder()).append(startDate).append(" - ").append(endDate).toString();
         String imageUrl = timeSlotEntity.getImageUrl();
         String title = timeSlotEntity.getTitle();
         if (title == null) {
            throw new IllegalArgumentException("title");
         } else {
            // the two trailing flags at their default values
            return new TimetableTimeSlot(dateTimeStart, dateTimeEnd, contentfulId, startDate, displayTime, enableTimetable, null, imageUrl, title, false, false);
         }
      }
   }

   public final List<TimetableTimeSlot> transform(List<TimetableTimeSlotEntity> timeSlotEntities, boolean enableTimetable) {
      // One slot failing its checks aborts the whole list with its IllegalArgumentException.
      List<TimetableTimeSlot> timeSlots = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(timeSlotEntities, 10));
      Iterator<TimetableTimeSlotEntity> iterator = timeSlotEntities.iterator();

      while(iterator.hasNext()) {
         TimetableTimeSlotEntity timeSlotEntity = iterator.next();
         timeSlots.add(INSTANCE.transform(timeSlotEntity, enableTimetable));
      }

      return timeSlots;
   }

   static {
      INSTANCE = new TimetableTimeSlotEntityMapper();
      dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
   }
}
