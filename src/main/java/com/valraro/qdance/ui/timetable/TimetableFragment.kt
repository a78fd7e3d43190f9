/*
 * Shows an edition's timetable. It fetches the timetable by the path in its arguments and fills
 * the stage tabs. Selecting a tab hands that stage's days to the header, and choosing a day
 * refills the slot list. `stages` is shared with the tab listener, which looks up stages by tab
 * position. `dayIndex` carries the last chosen day from one stage to the next, clamped to the days
 * that stage has. Each slot's indicator is updated before its row is drawn, and only a slot with
 * an indicator shows the progress bar and the "now" text.
 */
package com.valraro.qdance.ui.timetable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.valraro.common.view.inflate
import com.valraro.qdance.R
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.data.repository.ContentRepository
import com.valraro.qdance.domain.pojo.timetable.TimetableDay
import com.valraro.qdance.domain.pojo.timetable.TimetableStage
import com.valraro.qdance.ui.timetable.stage.TimetableStageHeader
import com.valraro.qdance.util.load
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

/**
 * An edition's timetable: its stages as tabs, a stage's days, and the chosen day's time slots,
 * the running one marked with how far it has come.
 */
class TimetableFragment : Fragment() {

    @Inject
    lateinit var contentRepository: ContentRepository

    private val disposables = CompositeDisposable()
    /**
     * Must hold the new list before any tab is added, since selecting a tab indexes it by
     * position.
     */
    private var stages: List<TimetableStage> = emptyList()
    /**
     * Survives stage changes, so switching stage reselects the same day number where the new stage
     * has it.
     */
    private var dayIndex = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_timetable, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Injector.getComponent().inject(this)
        // The listener is attached before data arrives, so selections made while `showStages`
        // fills the tabs already reach `showStage`.
        view.findViewById<RetainableTabLayout>(R.id.timetable_stages).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tab positions match `stages` indices because tabs are added in list order.
            override fun onTabSelected(tab: TabLayout.Tab) = showStage(stages[tab.position])
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The key comes only from `create`; a fragment built any other way fails at `!!`.
        contentRepository.timetable(requireArguments().getString(ARG_ID)!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showStages(it.eventEdition.stages) }, { Timber.e(it, "timetable unavailable") })
            .addTo(disposables)
    }

    private fun showStages(stages: List<TimetableStage>) {
        val tabs = requireView().findViewById<RetainableTabLayout>(R.id.timetable_stages)
        tabs.removeAllTabs()
        // Read after the tabs are removed; when no tab is selected this is -1, and the
        // `coerceAtLeast(0)` below turns it into the first tab.
        val position = tabs.selectedTabPosition
        this.stages = stages
        stages.forEach { tabs.addTab(tabs.newTab().setText(it.title)) }
        // With no stages `getTabAt` returns null and nothing is selected.
        tabs.getTabAt(position.coerceAtLeast(0))?.select()
    }

    private fun showStage(stage: TimetableStage) {
        val header = requireView().findViewById<TimetableStageHeader>(R.id.timetable_days)
        // The click listener records the index first, so later stages reuse it.
        header.setDays(stage.days) { index, _ ->
            dayIndex = index
            showDay(stage.days[index])
        }
        if (stage.days.isNotEmpty()) {
            // For example, dayIndex 3 on a stage with two days clamps to lastIndex 1; with no days
            // lastIndex would be -1, hence the emptiness check.
            header.select(dayIndex.coerceAtMost(stage.days.lastIndex), false)
        }
    }

    private fun showDay(day: TimetableDay) {
        val slots = requireView().findViewById<LinearLayout>(R.id.timetable_slots)
        // Switching day replaces the rows instead of adding to them.
        slots.removeAllViews()
        day.timeSlots.forEach { slot ->
            slot.updateIndicator()
            val row = slots.inflate(R.layout.timetable_slot)
            row.findViewById<TextView>(R.id.timetable_slot_time).apply {
                text = slot.dateTimeTotal
                visibility = if (slot.showTime) View.VISIBLE else View.GONE
            }
            row.findViewById<TextView>(R.id.timetable_slot_title).text = slot.title
            row.findViewById<ImageView>(R.id.timetable_slot_image).load(slot.imageUrl)
            val indicator = slot.indicator
            row.findViewById<ProgressBar>(R.id.timetable_slot_indicator).apply {
                // A null indicator hides both the bar and the "now" text; progress falls back to
                // 0.
                visibility = if (indicator != null) View.VISIBLE else View.GONE
                progress = indicator?.percentage ?: 0
            }
            row.findViewById<TextView>(R.id.timetable_slot_now).apply {
                visibility = if (indicator != null) View.VISIBLE else View.GONE
                text = indicator?.time
            }
            slots.addView(row)
        }
    }

    override fun onDestroyView() {
        // Drops a timetable request still in flight so it cannot reach a destroyed view.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        /**
         * Private; only `create` writes this key and `onViewCreated` reads it.
         */
        private const val ARG_ID = "timetable_id"

        /**
         * [id] is the API path of the edition's timetable.
         */
        fun create(id: String): TimetableFragment = TimetableFragment().apply {
            arguments = Bundle().apply { putString(ARG_ID, id) }
        }
    }
}
