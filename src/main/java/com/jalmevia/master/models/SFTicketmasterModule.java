package com.jalmevia.master.models;

/** The TM presence module; the networks screen parses it as this type. */
public class SFTicketmasterModule extends SFModule {
}
