/*
 * Feeds a JFace tree viewer from the UpdateTree model given as viewer input. The viewer's single
 * root is the tree's root package node. Expanding a package lists its child packages first, then
 * its test suite nodes, both ordered by the tree's getInOrder, and finally its transient test
 * suite node. Only package nodes report children.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.ui;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.UpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.PackageUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.UpdateNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * <p>
 * Title: Update Tree Content Provider.
 * </p>
 * <p>
 * Description: Content Provider for Update Tree.
 * </p>
 */
public class UpdateTreeContentProvider implements ITreeContentProvider {

    /**
     * Assigned only in inputChanged, and getChildren and getElements dereference it, so the viewer
     * input must be an UpdateTree before elements are requested.
     */
    private UpdateTree tree;

    @Override
    public Object[] getChildren(final Object parentElement) {

        // Parents that are not package nodes yield an empty array.
        List<UpdateNode> content = new ArrayList<UpdateNode>();
        if (parentElement instanceof PackageUpdateNode) {
            PackageUpdateNode pkgNode = (PackageUpdateNode) parentElement;
            // 先添加包节点,再添加测试套件节点
            // 如果某个子包下具有UpdateTestSuiteNode, 那么将其添加到树中
            List<PackageUpdateNode> childPkgs = tree.getInOrder(
                    pkgNode.getChildPackageNodes());
            for (PackageUpdateNode childPkg : childPkgs) {
                // A null result hides the child package and everything under it.
                if (childPkg.getFinalUpdateTestSuiteUpdateNode() != null) {
                    content.add(childPkg);
                }
            }

            content.addAll(tree.getInOrder(pkgNode.getChildTestSuiteNodes()));
            if (pkgNode
                    .getTransientTestSuiteUpdateNode() != null) {
                // The transient node is appended last and is not passed through getInOrder.
                content.add(pkgNode.getTransientTestSuiteUpdateNode());
            }
        }

        return content.toArray();
    }

    @Override
    public Object getParent(final Object element) {
        // Returns null for every element, so the viewer gets no parent links.
        return null;
    }

    @Override
    public boolean hasChildren(final Object element) {
        if (element instanceof PackageUpdateNode) {
            // Every package reports children, even one whose getChildren list turns out empty
            // after filtering.
            return true;
        }
        return false;
    }

    @Override
    public Object[] getElements(final Object inputElement) {
        // The whole viewer hangs off one root, the tree's root package node.
        return new Object[] { tree.getRootPkgNode() };
    }

    @Override
    public void dispose() {
    }

    @Override
    public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
        // Other inputs are ignored and the previous tree is kept.
        if (newInput instanceof UpdateTree) {
            this.tree = (UpdateTree) newInput;
        }
    }
}
