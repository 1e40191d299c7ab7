package com.melrelix.livesdk.modules.mvad.model;

public class Ad {
}
