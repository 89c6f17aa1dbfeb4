"""Selling (sence.sales): the seller's own vehicles, removing a photo or a vehicle, the base data changed after the
first save, the description with the seller's contact and its publishing (app.php), and the price and publish state
of the second version (the Java endpoint). The vehicle itself is added by api_enter's put/vehicle/add, its photos
uploaded by api_enter's put/vehicle/upload (which sends remove="true" here) and the VIN looked up by api_ui."""
from server import S, on, find, Fail, FILES
from api_enter import owner, owned, public_row, now


def with_photos(v):
    """A vehicle with its photos as the selling screens read them (photo[]: vfid, typeid, filename, sfilename, vid)."""
    return dict(public_row(v), photo=[dict(ph, vfid=ph['fid'], vid=v['vid']) for ph in v['photos']])


def forget_files(vid, names):
    for name in names:
        FILES.pop('/vehicles/%s/%s' % (vid, name), None)


def remove_photo(p, req):
    """put/vehicle/upload with remove="true" (api_enter.upload_photo sends it here): the photo vfid (or fid)."""
    fid = str(p.get('vfid', p.get('fid')))
    for v in S['vehicles']:
        for ph in v.get('photos', []):
            if ph.get('fid') == fid:
                owned(p, v['vid'])
                v['photos'].remove(ph)
                forget_files(v['vid'], [ph['filename'], ph.get('sfilename')])
                return dict(ph, vfid=fid, vid=v['vid'])
    raise Fail('照片不存在')


@on('get', 'listing', 'own')
def own_vehicles(p, req):
    """The vehicles the user listed, newest first."""
    o = owner(p)
    rows = [v for v in S['vehicles'] if v['oid'] == o['oid'] and v['did'] == o['did']]
    return [with_photos(v) for v in sorted(rows, key=lambda v: (v['time'], int(v['vid'])), reverse=True)]


@on('put', 'vehicle', None, 'remove')
def remove_vehicle(p, req):
    """The vehicle leaves the server with its photos, the offers made on it and the favourites kept of it."""
    v = owned(p, p.get('vid'))
    S['vehicles'].remove(v)
    forget_files(v['vid'], [n for ph in v['photos'] for n in (ph['filename'], ph.get('sfilename'))])
    for table in ('offers', 'tracks'):
        S[table][:] = [r for r in S[table] if r['vid'] != v['vid']]
    return {'vid': v['vid']}


@on('put', 'vehicle', None, 'update_base')
def update_base(p, req):
    """The base data of SalesInfosMain* saved again (sales_infos_main_update)."""
    v = owned(p, p.get('vid'))
    v.update({k: x for k, x in (p.get('data') or {}).items() if k != 'sys'})
    d = find('districts', district=v.get('district'))
    v['districtid'] = d['districtid'] if d else ''
    return public_row(v)


@on('put', 'vehicle', None, 'ownerpublish')
def owner_publish(p, req):
    """The description and the seller's contact; the vehicle is then listed in the market."""
    v = owned(p, p.get('vid'))
    v.update({k: p.get(k, '') for k in ('describe', 'fullname', 'phone', 'email')}, public='1', time=now())
    return public_row(v)


@on('vehicle', None, 'update')
def java_publish(p, req):
    """The Java endpoint (type publish): quote and invoice price; typename publish lists it, save keeps it unlisted.
    Empty values don't come (DataManager.submitFormRequestUseJava drops them) and leave the old ones."""
    if p.get('type') != 'publish':
        raise Fail('unknown type')
    v = find('vehicles', vid=p.get('vid'))
    if v is None:
        raise Fail('车辆不存在')
    if 'quote' in p:
        v['quote'] = str(p['quote'])
    if 'invoice' in p:
        v['price_invoice'] = str(p['invoice'])
    v.update(public='1' if p.get('typename') == 'publish' else '0', time=now())
    return public_row(v)
