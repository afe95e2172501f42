package de.vw.exam.client.design.modeler.internal;

import com.python.pydev.analysis.additionalinfo.AdditionalProjectInterpreterInfo;

import java.io.File;

import org.eclipse.core.resources.IProject;

/**
 * The project's additional interpreter info, with its file made visible so that it is written only when missing.
 */
class MyAdditionalProjectInterpreterInfo extends AdditionalProjectInterpreterInfo {

    MyAdditionalProjectInterpreterInfo(final IProject project) {
        super(project);
    }

    @Override
    public File getPersistingLocation() {
        return super.getPersistingLocation();
    }
}
