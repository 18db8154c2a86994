/*
 * Data holder with only public fields and no behaviour. Code writes and reads the fields directly,
 * so every String and List field stays null and each int stays 0 until it is filled.
 */
package com.app.detail.model;

import app.model.AppModels.JumpAppInfo;

import java.util.List;

/**
 * One program's detail, as ProgramInfoTask fills it from the detail response: metadata, the
 * directors and actors from persons, and the partner apps that can play it (jumpInfos).
 */
public class DetailInfo {
    public String sid;
    public String title;
    public String contentType;
    public int episodeCount;
    public int duration;
    public String updateEpisode;
    public String validEpisode;
    public String information;
    public String year;
    public String area;
    public String verticalIcon;
    public String horizontalIcon;
    public List<String> tags;
    public List<String> directors;
    public List<String> actors;
    public List<JumpAppInfo> jumpInfos;
}
