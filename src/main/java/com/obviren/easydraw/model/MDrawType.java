package com.obviren.easydraw.model;

import java.util.List;

/**
 * Named group with a flag and a list of MDrawTypeW subtypes.
 */
public class MDrawType{
    public String name;
    public int flag;
    public List<MDrawTypeW> types;
}
