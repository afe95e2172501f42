package de.vw.exam.client.common.properties.pages;

import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.properties.MemberListPropertiesTO;

import java.rmi.RemoteException;

import org.eclipse.emf.common.util.EList;

/**
 * A section that lists the attributes of a class or the literals of an enumeration.
 */
public abstract class AbstractAttributeListPropertySection extends AbstractMemberListPropertySection<MemberListPropertiesTO> {

	@Override
	protected MemberListPropertiesTO loadProperties(final Properties p) throws ExamException, RemoteException {
		return p.loadAttributes(getElement());
	}

	@Override
	protected MemberListPropertiesTO saveProperties(final Properties p) throws ExamException, RemoteException {
		return p.sortAttributes(getSortedChildrenIds(), properties.getId());
	}

	@Override
	protected EList<? extends ModelElementTO> getMembersByPropertiesTO() {
		return properties.getMembers();
	}

	/**
	 * @param memberId
	 *            the ID of a listed member
	 * @return its full name, null if it is not listed
	 */
	public String getFullName(final String memberId) {
		if (properties == null) {
			return null;
		}
		return properties.getMembers().stream().filter(m -> m.getId().equals(memberId)).findFirst()
				.map(m -> m.getFullname().getDisplayText()).orElse(null);
	}
}
