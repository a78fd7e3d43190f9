package com.valraro.qdance.dto.main

/**
 * Where a tab leads: [tag] names its screen, [trackingName] the screen it tracks, if any.
 */
sealed class BottomNavigationItem(val tag: String, val trackingName: String?) {
    object Home : BottomNavigationItem("home", "home")
    object News : BottomNavigationItem("news", "news")
    object Videos : BottomNavigationItem("videos", "videos")
    object Shows : BottomNavigationItem("shows", "shows")
    object Events : BottomNavigationItem("events", "events")
    class Timetable(val id: String) : BottomNavigationItem("timetable", "timetable")
    class Other(val id: String) : BottomNavigationItem("other", "more")
    class Screen(val id: String, val title: String) : BottomNavigationItem("screen:$id", title)
    object MapItem : BottomNavigationItem("map", "map")
}
